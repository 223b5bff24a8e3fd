/*
 * Renders a poll as a list of tappable answers before a vote and as horizontal percentage bars
 * after one, with a vote-count caption underneath. PollContent holds the shared state. A token
 * blocks a second vote attempt until the attempt's Deferred completes or a vote arrives. A
 * first-reveal flag keeps percentages at zero for one pass so the bars grow from empty. It also
 * tracks the widest percentage label measured so far. Poll adapts a plain callback by returning an
 * outcome that is already completed, and the two item composables draw single rows, reporting back
 * only through onClick and onPercentageWidthChanged.
 */
package com.dalnoren.sdk.ui.posts.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.TranslatableText
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.lineHeight125
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.utils.getCurrentLocale
import com.dalnoren.sdk.ui.utils.toCompactString
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

/**
 * Callback-style entry point: onVote runs on the tap and its result is not tracked, so the wrapper
 * hands PollContent an outcome that has already completed.
 */
@Composable
fun Poll(
    poll: Post.Poll,
    onVote: (Post.Poll.Answer) -> Unit,
    modifier: Modifier = Modifier,
    vote: Post.Poll.Answer? = null,
    showLinks: Boolean = false
) {
    PollContent(
        poll,
        { answer ->
            onVote(answer)
            // Already complete, so the await in PollContent returns without suspending and the
            // pending-attempt guard is released as soon as that coroutine runs; the Refused value
            // itself is never read.
            CompletableDeferred(PollVoteOutcome.Refused)
        },
        modifier,
        vote,
        showLinks
    )
}

/**
 * The caller returns one Deferred per attempt; only its completion matters here, and taps stay
 * blocked until it completes or a non-null vote is passed in.
 */
@Composable
fun PollContent(
    poll: Post.Poll,
    onVoteAttempt: (Post.Poll.Answer) -> Deferred<PollVoteOutcome>,
    modifier: Modifier = Modifier,
    vote: Post.Poll.Answer? = null,
    showLinks: Boolean = false
) {
    val haptic = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    // Identity of the attempt in flight, or null when none; a fresh Any per tap lets a finishing
    // coroutine tell whether the slot still belongs to it.
    var pendingAttempt by remember { mutableStateOf<Any?>(null) }
    // True only when the composable first appeared without a vote, and it stays true until the
    // effect below sees one, so the first results pass shows 0% everywhere.
    var firstReveal by remember { mutableStateOf(vote == null) }
    val currentLocale = LocalConfiguration.current.getCurrentLocale()
    // The AnimatedContent lambda can keep composing an outgoing state during the fade; reading
    // these holders gives it the latest poll, vote and callback rather than the values captured
    // when that state began.
    val currentPollState by rememberUpdatedState(poll)
    val currentVoteState by rememberUpdatedState(vote)
    val currentOnVoteAttemptState by rememberUpdatedState(onVoteAttempt)
    // Widest percentage label reported by any result row; 0.dp means nothing has been measured
    // yet, and maxOf below means it never shrinks.
    var maxPercentageWidth by remember { mutableStateOf(0.dp) }

    // Reruns when vote changes: a non-null vote clears any pending attempt and ends the first
    // reveal. Because the flip happens after a pass at 0%, each bar animates from 0 to its share;
    // when a vote is present from the start, firstReveal begins false and animateFloatAsState
    // starts at its real target, so there is no growth.
    LaunchedEffect(firstReveal, vote) {
        if (vote != null) {
            pendingAttempt = null
            if (firstReveal) {
                firstReveal = false
            }
        }
    }

    // A change in voted state, in results becoming non-empty or in showLinks crossfades over 200
    // ms; `using null` drops the size transform, so the container takes its new size without
    // animating.
    AnimatedContent(
        targetState = Triple(vote != null, poll.results.isNotEmpty(), showLinks),
        transitionSpec = { fadeIn(tween(200)) togetherWith fadeOut(tween(200)) using null },
        label = "Poll",
        modifier = modifier,
        contentKey = { it }
    ) { (hasVoted, _, showLinks) ->
        val currentPoll = currentPollState
        val currentVote = currentVoteState

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Positions are passed 1-based, so the second of three answers is announced as 2 of 3.
            currentPoll.answers.forEachIndexed { index, item ->
                if (hasVoted) {
                    val size = currentPoll.answers.size

                    val percentage = if (firstReveal) 0 else currentPoll.getVotePercentage(item)
                    // Selection is decided by equality with the latest vote, read through the
                    // updated-state holder.
                    val isSelected = item == currentVote

                    // Each row reports its label width and the running maximum comes back as
                    // barWidth, so after the next recomposition every percentage column has the
                    // same width.
                    PollResultItem(
                        answer = item,
                        index = index + 1,
                        count = size,
                        percentage = percentage,
                        isSelected = isSelected,
                        barWidth = maxPercentageWidth,
                        showLinks = showLinks,
                        onPercentageWidthChanged = {
                            maxPercentageWidth = maxOf(maxPercentageWidth, it)
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                } else PollAnswerItem(
                    answer = item,
                    index = index + 1,
                    count = currentPoll.answers.size,
                    onClick = {
                        // Only one vote attempt at a time, and none once a vote is known
                        if (pendingAttempt == null && currentVoteState == null) {
                            // A new object per tap, compared by reference later, never by value.
                            val token = Any()
                            pendingAttempt = token
                            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            // Haptic feedback fires before the callback runs synchronously on the
                            // tap; the Deferred it returns is awaited off the click handler.
                            val outcome = currentOnVoteAttemptState(item)
                            scope.launch {
                                outcome.await()
                                // Skips the reset if the vote effect already cleared the slot, so
                                // a late completion cannot clear a slot that no longer belongs to
                                // it.
                                if (pendingAttempt === token) {
                                    pendingAttempt = null
                                }
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    showLinks = showLinks,
                )
            }

            Text(
                text = when {
                    hasVoted -> {
                        // voteCount selects the plural form while its compact string is what is
                        // displayed.
                        pluralStringResource(
                            R.plurals.poll_results_vote_count_total,
                            currentPoll.voteCount,
                            currentPoll.voteCount.toCompactString(currentLocale)
                        )
                    }
                    // Before voting, the exact count appears only from 5 votes up: 7 votes give
                    // the count string, 3 give the generic some-votes text.
                    currentPoll.voteCount >= 5 -> {
                        stringResource(
                            R.string.poll_results_hidden_vote_count,
                            currentPoll.voteCount.toCompactString(currentLocale)
                        )
                    }
                    else -> {
                        stringResource(R.string.poll_results_hidden_some_votes)
                    }
                },
                color = OctopusTheme.colorScheme.gray700,
                style = OctopusTheme.typography.caption2.semiBold,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}


@Composable
fun PollAnswerItem(
    answer: Post.Poll.Answer,
    index: Int,
    count: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showLinks: Boolean = false
) {
    // The same text feeds the visible label and the spoken description.
    val text = answer.text.getText(showLinks)
    val optionDescription = stringResource(
        id = R.string.accessibility_poll_option, index, count
    )
    // Announced as a radio button whose description is the position string followed by the answer
    // text; padding sits inside the border, so the whole bordered area is clickable.
    Box(
        modifier = modifier
            .semantics {
                role = Role.RadioButton
                contentDescription = "$optionDescription. $text"
            }
            .clickable(onClick = onClick)
            .border(
                width = 1.dp,
                color = OctopusTheme.colorScheme.primary,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(12.dp)
    ) {
        Text(
            text = text,
            color = OctopusTheme.colorScheme.primary,
            style = OctopusTheme.typography.body2.lineHeight125,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun PollResultItem(
    answer: Post.Poll.Answer,
    index: Int,
    count: Int,
    percentage: Int,
    isSelected: Boolean,
    barWidth: Dp,
    showLinks: Boolean,
    onPercentageWidthChanged: (Dp) -> Unit,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // A percentage of 62 targets 0.62 of the track width and reaches it from the previous value
    // over 1500 ms.
    val animatedPercentage by animateFloatAsState(
        targetValue = percentage / 100f,
        animationSpec = tween(
            durationMillis = 1.5.seconds.toInt(DurationUnit.MILLISECONDS),
        ),
        label = "progressAnimation"
    )
    val optionDescription = stringResource(
        id = R.string.accessibility_poll_option, index, count
    )
    // Spoken text is the position, then a selected suffix when chosen, then the percentage only
    // when above 0, so during the first reveal pass no figure is read.
    val selectedDescription = if (isSelected) {
        ", ${stringResource(R.string.accessibility_common_selected)}"
    } else {
        ""
    }
    val description = "$optionDescription. " + selectedDescription +
            if (percentage > 0) ", $percentage%" else ""
    Row(
        modifier = modifier.semantics {
            role = Role.RadioButton
            contentDescription = description
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // IntrinsicSize.Min gives the track the height of its label row, which lets the fill below
        // use fillMaxHeight; the clip rounds the fill's corners along with the track.
        Box(
            Modifier
                .weight(1f)
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(8.dp))
                .background(OctopusTheme.colorScheme.gray200),
        ) {
            // Drawn first, so the label row is laid over the fill.
            Box(
                Modifier
                    .fillMaxWidth(animatedPercentage)
                    .fillMaxHeight()
                    .background(OctopusTheme.colorScheme.gray300)
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = answer.text.getText(showLinks),
                    modifier = Modifier.weight(1f),
                    color = OctopusTheme.colorScheme.gray900,
                    style = OctopusTheme.typography.body2.lineHeight125
                )
                if (isSelected) {
                    Icon(
                        painter = OctopusTheme.icons.content.poll.selectedOption(),
                        contentDescription = stringResource(R.string.accessibility_common_selected),
                        modifier = Modifier.size(24.dp),
                        tint = OctopusTheme.colorScheme.primaryHigh
                    )
                }
            }
        }

        Spacer(Modifier.width(16.dp))

        // Until any width is known, labels take at least 40 dp; afterwards each uses the shared
        // maximum so their right-aligned figures line up.
        Text(
            text = "$percentage%",
            style = OctopusTheme.typography.body2.lineHeight125,
            color = OctopusTheme.colorScheme.gray900,
            textAlign = TextAlign.Right,
            modifier = Modifier
                .then(
                    if (barWidth > 0.dp) Modifier.width(barWidth)
                    else Modifier.widthIn(min = 40.dp)
                )
                .onSizeChanged {
                    // The pixel width is turned into dp with the current density before it is
                    // reported.
                    onPercentageWidthChanged(with(density) { it.width.toDp() })
                }
        )
    }
}


/**
 * Shows one poll without a vote and one answered with the first answer selected and result counts
 * of 600, 276 and 100; taps only get a completed Refused outcome and no vote is passed in
 * afterwards.
 */
@Preview
@Composable
private fun PollPreview() {
    val answers = listOf(
        Post.Poll.Answer(id = "id1", text = TranslatableText("continental breakfast")),
        Post.Poll.Answer(id = "id2", text = TranslatableText("english breakfast")),
        Post.Poll.Answer(id = "id3", text = TranslatableText("second breakfast")),
    )
    OctopusTheme {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Question pending")
                PollContent(
                    poll = Post.Poll(answers = answers),
                    onVoteAttempt = { CompletableDeferred(PollVoteOutcome.Refused) },
                    vote = null
                )
            }
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Question answered")
                PollContent(
                    poll = Post.Poll(
                        answers = answers,
                        results = listOf(
                            Post.Poll.Result("id1", 600),
                            Post.Poll.Result("id2", 276),
                            Post.Poll.Result("id3", 100),
                        ),
                    ),
                    onVoteAttempt = { CompletableDeferred(PollVoteOutcome.Refused) },
                    vote = answers.first()
                )
            }
        }
    }
}
