/*
 * Edits a draft poll without holding any state of its own. Each change builds a new Poll with copy
 * and passes it to onPollChange, and the screen only updates once the caller feeds the result back
 * in as poll. Edits match answers by id, removal matches them by equality, and errors are looked
 * up in answersErrors by the answer itself. The enabled flag switches every control on or off
 * together.
 */
package com.dalnoren.sdk.ui.posts.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.common.validation.ValidationError
import com.dalnoren.sdk.ui.components.OctopusIconButton
import com.dalnoren.sdk.ui.components.OctopusSmallOutlinedButton
import com.dalnoren.sdk.ui.components.OctopusTextField
import com.dalnoren.sdk.ui.semiBold

/**
 * The poll editor of post creation: one field per answer with its error, a button to add an
 * answer and one to remove the poll ([onPollChange] gets null). A poll keeps at least two answers.
 * The post's text is the poll's question; the title is dimmed while there is none ([hasQuestion]).
 */
@Composable
fun PollField(
    poll: Post.Draft.Poll,
    answersErrors: Map<Post.Draft.Poll.Answer, ValidationError?>,
    onPollChange: (Post.Draft.Poll?) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    hasQuestion: Boolean = true,
) {
    val colors = OctopusTheme.colorScheme
    // The border and padding frame the title row, the answer rows and the add button, which are
    // spaced 8 dp apart.
    Column(
        modifier = modifier
            .border(1.dp, colors.gray300, RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // When hasQuestion is false only the title's color changes, to gray500; the text
            // itself stays the same.
            Text(
                text = stringResource(R.string.poll_create_title),
                modifier = Modifier.weight(1f),
                color = if (hasQuestion) colors.gray900 else colors.gray500,
                style = OctopusTheme.typography.body2.semiBold,
            )
            // Removing the whole poll sends null rather than an empty poll, so the caller can drop
            // it from the draft.
            OctopusIconButton(
                icon = OctopusTheme.icons.content.post.creation.deletePoll(),
                onClick = { onPollChange(null) },
                modifier = Modifier.size(32.dp),
                contentDescription = stringResource(R.string.accessibility_poll_delete),
                enabled = enabled,
            )
        }
        // Answers are drawn in list order, and index + 1 gives the spoken position; for example,
        // the second of three answers is read as 2 of 3. Typing replaces the text of the answer
        // whose id matches, so two answers with equal text are still edited separately.
        poll.answers.forEachIndexed { index, answer ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The cursor stays at the end: answers are short, one-line texts.
                OctopusTextField(
                    value = TextFieldValue(answer.text, TextRange(answer.text.length)),
                    onValueChange = { value ->
                        onPollChange(poll.copy(answers = poll.answers.map { if (it.id == answer.id) it.copy(text = value.text) else it }))
                    },
                    modifier = Modifier
                        .weight(1f)
                        .border(1.dp, colors.gray300, RoundedCornerShape(8.dp)),
                    enabled = enabled,
                    placeholder = stringResource(R.string.poll_create_option_text_placeholder),
                    isError = answersErrors[answer] != null,
                    singleLine = true,
                    contentPadding = PaddingValues(12.dp),
                )
                // The delete button appears only above two answers, so with exactly two it is
                // hidden and the two-answer minimum is kept.
                if (poll.answers.size > 2) {
                    // poll.answers - answer removes the first element equal to answer. The content
                    // description joins the delete label with the position string, for example
                    // position 3 of 4.
                    OctopusIconButton(
                        icon = OctopusTheme.icons.content.post.creation.deletePollOption(),
                        onClick = { onPollChange(poll.copy(answers = poll.answers - answer)) },
                        modifier = Modifier.size(32.dp),
                        contentDescription = stringResource(R.string.accessibility_poll_option_delete) +
                            " " + stringResource(R.string.accessibility_poll_option, index + 1, poll.answers.size),
                        enabled = enabled,
                    )
                }
            }
            // The error text shows only for a non-null entry. A key mapped to null shows nothing,
            // which matches the isError check on the field.
            answersErrors[answer]?.let { error ->
                Text(
                    text = error.message.asString(),
                    color = colors.alert,
                    style = OctopusTheme.typography.caption2,
                )
            }
        }
        // A fresh Answer() is appended at the end. This button does not check for any maximum
        // number of answers.
        OctopusSmallOutlinedButton(
            onClick = { onPollChange(poll.copy(answers = poll.answers + Post.Draft.Poll.Answer())) },
            text = stringResource(R.string.poll_create_option_add),
            icon = OctopusTheme.icons.content.post.creation.addPollOption(),
            enabled = enabled,
        )
    }
}
