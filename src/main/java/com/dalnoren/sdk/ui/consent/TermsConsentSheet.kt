/*
 * Shows a bottom sheet that asks the user to give explicit consent before a contribution is
 * accepted. The checkbox layout depends on the terms acceptance mode. TermsConsentSheet owns the
 * sheet's visibility and the checkbox state and passes both down to the stateless
 * TermsConsentSheetContent. That content draws its rows through ConsentCheckboxRow and
 * ConsentCheckbox, and each toggle sends a new ConsentCheckboxes copy back through
 * onCheckboxesChange. The accept button is enabled only while checkboxes.isValid(mode) holds, and
 * setting visible to false animates the sheet closed before it leaves composition.
 */
package com.dalnoren.sdk.ui.consent

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.ui.OctopusTheme
import com.dalnoren.sdk.ui.R
import com.dalnoren.sdk.ui.semiBold
import com.dalnoren.sdk.ui.components.OctopusButton
import com.dalnoren.sdk.ui.components.OctopusModalBottomSheet

/**
 * Keeps showSheet apart from visible so the sheet can finish its hide animation before it is
 * removed from composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TermsConsentSheet(
    visible: Boolean,
    mode: CommunityConfig.TermsAcceptanceMode,
    contribution: ConsentContribution,
    wordings: ConsentWordings,
    onAccept: () -> Unit,
    onDismiss: () -> Unit,
    onNavigateToTerms: () -> Unit,
    onNavigateToPrivacy: () -> Unit,
    onNavigateToRules: () -> Unit,
    onNavigateToUrl: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Skipping the partially expanded state makes the sheet open straight to full height, with no
    // half-height stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Seeded from visible, so a sheet that starts visible appears on the first composition instead
    // of waiting for the effect to run.
    var showSheet by remember { mutableStateOf(visible) }

    // Restarts whenever visible changes. On false, hide() suspends until the animation ends and
    // only then clears showSheet. If visible turns true mid-hide, this run is cancelled and the
    // new run sets showSheet back to true.
    LaunchedEffect(visible) {
        if (visible) {
            showSheet = true
        } else {
            if (sheetState.isVisible) {
                sheetState.hide()
            }
            showSheet = false
        }
    }

    // Everything below, including the remembered checkbox state, is skipped while the sheet is
    // hidden or the mode is not explicit. Each reopening therefore starts from a fresh default
    // ConsentCheckboxes().
    if (!showSheet || !mode.isExplicit) return

    var checkboxes by remember { mutableStateOf(ConsentCheckboxes()) }
    val scrollState = rememberScrollState()

    // A dismiss request is only reported to the caller. showSheet becomes false only after the
    // caller passes visible = false and the effect above runs.
    OctopusModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier,
        state = sheetState
    ) {
        TermsConsentSheetContent(
            mode = mode,
            contribution = contribution,
            wordings = wordings,
            checkboxes = checkboxes,
            onCheckboxesChange = { checkboxes = it },
            scrollState = scrollState,
            onAccept = onAccept,
            onNavigateToTerms = onNavigateToTerms,
            onNavigateToPrivacy = onNavigateToPrivacy,
            onNavigateToRules = onNavigateToRules,
            onNavigateToUrl = onNavigateToUrl
        )
    }
}

/**
 * Holds no state of its own: the caller owns checkboxes and scrollState and receives every change
 * through callbacks.
 */
@Composable
internal fun TermsConsentSheetContent(
    mode: CommunityConfig.TermsAcceptanceMode,
    contribution: ConsentContribution,
    wordings: ConsentWordings,
    checkboxes: ConsentCheckboxes,
    onCheckboxesChange: (ConsentCheckboxes) -> Unit,
    scrollState: ScrollState,
    onAccept: () -> Unit,
    onNavigateToTerms: () -> Unit,
    onNavigateToPrivacy: () -> Unit,
    onNavigateToRules: () -> Unit,
    onNavigateToUrl: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Recomputed on each recomposition, so it follows the latest checkboxes value passed in by the
    // parent.
    val valid = checkboxes.isValid(mode)

    Column(modifier = modifier.fillMaxWidth()) {
        // weight(1f, fill = false) lets the scrolling area shrink to its content but never grow
        // past the remaining space. Long wording then scrolls while the button stays visible below
        // it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f, fill = false)
                .verticalScroll(scrollState)
        ) {
            Text(
                text = stringResource(R.string.consent_title),
                style = OctopusTheme.typography.body1.semiBold,
                color = OctopusTheme.colorScheme.gray900,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 20.dp, bottom = 12.dp)
            )

            // Multi mode shows three checkboxes, each linked to one document. Single mode shows
            // one combined checkbox linked to terms and rules, with the privacy link in separate
            // text underneath.
            when (mode) {
                CommunityConfig.TermsAcceptanceMode.EXPLICIT_MULTI_CHECKBOX -> {
                    ConsentCheckboxRow(
                        checked = checkboxes.terms,
                        wording = wordings.termsLabel,
                        linkActions = listOf(onNavigateToTerms),
                        onNavigateToUrl = onNavigateToUrl,
                        onToggle = { onCheckboxesChange(checkboxes.copy(terms = !checkboxes.terms)) }
                    )
                    ConsentCheckboxRow(
                        checked = checkboxes.privacy,
                        wording = wordings.privacyLabel,
                        linkActions = listOf(onNavigateToPrivacy),
                        onNavigateToUrl = onNavigateToUrl,
                        onToggle = { onCheckboxesChange(checkboxes.copy(privacy = !checkboxes.privacy)) }
                    )
                    ConsentCheckboxRow(
                        checked = checkboxes.rules,
                        wording = wordings.rulesLabel,
                        linkActions = listOf(onNavigateToRules),
                        onNavigateToUrl = onNavigateToUrl,
                        onToggle = { onCheckboxesChange(checkboxes.copy(rules = !checkboxes.rules)) }
                    )
                }

                CommunityConfig.TermsAcceptanceMode.EXPLICIT_SINGLE_CHECKBOX -> {
                    // The combined flag is the only checkbox in this mode, while the privacy
                    // navigation is reachable only through the text below it.
                    ConsentCheckboxRow(
                        checked = checkboxes.combined,
                        wording = wordings.singleLabel,
                        linkActions = listOf(onNavigateToTerms, onNavigateToRules),
                        onNavigateToUrl = onNavigateToUrl,
                        onToggle = { onCheckboxesChange(checkboxes.copy(combined = !checkboxes.combined)) }
                    )
                    ConsentWordingText(
                        wording = wordings.singleBelowText,
                        sdkLinkActions = listOf(onNavigateToPrivacy),
                        onNavigateToUrl = onNavigateToUrl,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        color = OctopusTheme.colorScheme.gray900,
                        style = OctopusTheme.typography.body2
                    )
                }

                // No consent controls are drawn here, leaving just the title above the button.
                CommunityConfig.TermsAcceptanceMode.IMPLICIT -> Unit
            }
        }

        OctopusButton(
            text = stringResource(contribution.buttonRes),
            onClick = { if (valid) onAccept() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp)
                .padding(top = 24.dp, bottom = 16.dp),
            enabled = valid
        )
    }
}

/**
 * Makes the whole row one toggleable with the Checkbox role, so tapping either the box or the text
 * flips it. indication = null removes the press ripple. The new value from toggleable is ignored,
 * and onToggle flips the flag from the parent's current state.
 */
@Composable
private fun ConsentCheckboxRow(
    checked: Boolean,
    wording: ConsentWording,
    linkActions: List<() -> Unit>,
    onNavigateToUrl: (String) -> Unit,
    onToggle: () -> Unit
) {
    // Remembered so the same interaction source survives recomposition, because toggleable
    // requires one whenever indication is given explicitly.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(
                value = checked,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Checkbox,
                onValueChange = { onToggle() }
            )
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Purely visual: clicks and checked semantics come from the row's toggleable modifier.
        ConsentCheckbox(checked = checked)
        ConsentWordingText(
            wording = wording,
            sdkLinkActions = linkActions,
            onNavigateToUrl = onNavigateToUrl,
            modifier = Modifier.weight(1f),
            color = OctopusTheme.colorScheme.gray900,
            style = OctopusTheme.typography.body2
        )
    }
}

/**
 * Draws a 24dp rounded square. When checked it is filled and outlined in the primary color with a
 * 16dp onPrimary check mark. When unchecked it is transparent with a gray300 outline. The icon has
 * no content description because the row already exposes the checked state.
 */
@Composable
private fun ConsentCheckbox(checked: Boolean) {
    // One shape instance is used for both the clip and the border, so the outline lines up with
    // the clipped fill.
    val shape = RoundedCornerShape(6.dp)
    Row(
        modifier = Modifier
            .size(24.dp)
            .clip(shape)
            .background(
                if (checked) OctopusTheme.colorScheme.primary else Color.Transparent
            )
            .border(
                width = 2.dp,
                color = if (checked) OctopusTheme.colorScheme.primary else OctopusTheme.colorScheme.gray300,
                shape = shape
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (checked) {
            Icon(
                Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = OctopusTheme.colorScheme.onPrimary
            )
        }
    }
}
