@file:JvmName("ConsentWordingKt")

package com.dalnoren.sdk.ui.consent

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.components.OctopusLinkedText2
import com.dalnoren.sdk.ui.components.OctopusMarkdownText

/**
 * Renders an SDK string with [sdkLinkActions] for its links, or custom markdown whose links are
 * passed to [onNavigateToUrl].
 */
@Composable
internal fun ConsentWordingText(
    wording: ConsentWording,
    sdkLinkActions: List<() -> Unit>,
    onNavigateToUrl: (String) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = OctopusTheme.colorScheme.gray900,
    textAlign: TextAlign? = null,
    style: TextStyle = OctopusTheme.typography.body2,
) = when (wording) {
    is ConsentWording.Sdk -> OctopusLinkedText2(
        text = stringResource(wording.resId),
        clickableTextActions = sdkLinkActions,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = style,
    )
    is ConsentWording.Custom -> OctopusMarkdownText(
        text = wording.markdown,
        onLinkClick = onNavigateToUrl,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = style,
    )
}
