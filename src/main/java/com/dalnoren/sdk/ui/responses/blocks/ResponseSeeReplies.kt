/*
 * Two composables draw a full-width tappable row with a reply icon and a pluralized reply-count
 * label, and differ only in their plural resource and in how they treat small counts. Each builds
 * its label, then uses that same label as the visible text and as the spoken description of the
 * whole row. Touching the row calls the caller's onClick. ResponseSeeOtherReplies draws nothing
 * when the count is zero or below. ResponseSeeReplies has no such check.
 */
package com.dalnoren.sdk.ui.responses.blocks

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.utils.getCurrentLocale
import com.dalnoren.sdk.ui.utils.toCompactString
import androidx.compose.ui.res.pluralStringResource

@Composable
fun ResponseSeeReplies(
    count: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The raw count picks the plural form, and the compacted string fills the placeholder, so
    // compacting the number never changes which form is chosen. For count = 3, the form for 3 in
    // the current locale is used, with toCompactString's output inserted as the argument.
    val label = pluralStringResource(
        R.plurals.reply_see_count,
        count,
        count.toCompactString(LocalConfiguration.current.getCurrentLocale())
    )

    // Because clickable comes before padding, the 12dp bottom padding stays inside the touch area.
    // defaultMinSize keeps the row at least as large as a Material button. The merged semantics
    // make screen readers announce one button named by label.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight)
            .padding(bottom = 12.dp)
            .semantics(mergeDescendants = true) { contentDescription = label },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The null description leaves the row's merged label as the only text read aloud for this
        // control.
        Icon(
            painter = OctopusTheme.icons.content.comment.seeReplies(),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = OctopusTheme.colorScheme.primary,
        )

        Spacer(modifier = Modifier.width(4.dp))

        Text(
            text = label,
            color = OctopusTheme.colorScheme.primary,
            style = OctopusTheme.typography.caption1.semiBold,
        )
    }
}

@Composable
fun ResponseSeeOtherReplies(
    count: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A count of zero or below returns before any UI is emitted, so no row, touch target or
    // spacing appears.
    if (count <= 0) return

    // Only the plural resource differs from ResponseSeeReplies; the layout and semantics below are
    // the same.
    val label = pluralStringResource(
        R.plurals.profile_comments_see_other_replies,
        count,
        count.toCompactString(LocalConfiguration.current.getCurrentLocale())
    )

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(role = Role.Button, onClick = onClick)
            .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight)
            .padding(bottom = 12.dp)
            .semantics(mergeDescendants = true) { contentDescription = label },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = OctopusTheme.icons.content.comment.seeReplies(),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = OctopusTheme.colorScheme.primary,
        )

        Spacer(modifier = Modifier.width(4.dp))

        Text(
            text = label,
            color = OctopusTheme.colorScheme.primary,
            style = OctopusTheme.typography.caption1.semiBold,
        )
    }
}

/**
 * The preview sits inside OctopusTheme, which supplies the colors, icons and typography that the
 * composable reads.
 */
@Preview
@Composable
private fun ResponseSeeRepliesPreview() {
    OctopusTheme {
        ResponseSeeReplies(
            count = 3,
            onClick = {}
        )
    }
}

/**
 * A count of 3 passes the early return, so this preview shows the row.
 */
@Preview
@Composable
private fun ResponseSeeOtherRepliesPreview() {
    OctopusTheme {
        ResponseSeeOtherReplies(
            count = 3,
            onClick = {}
        )
    }
}
