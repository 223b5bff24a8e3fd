/*
 * Wires the host app's navigation callbacks into an OctopusNavigationHandler and draws the given
 * content inside it. octopusNavigationContent is the entry point: it forwards its arguments to
 * OctopusNavigationHandlerLambda, whose invoke passes each callback to the handler and renders the
 * content through OctopusNavigationContentLambda. The nullable callbacks are passed on unchanged,
 * except onGroupAccessDenied, which is replaced by OctopusSDK.groupAccessDeniedCallback when null.
 */
package com.dalnoren.sdk.ui

import androidx.compose.runtime.Composable
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.components.OctopusNavigationHandler
import com.dalnoren.sdk.ui.components.UrlOpeningStrategy

/**
 * Constructor order puts onNavigateToUrl before onNavigateToProfile, unlike
 * octopusNavigationContent, so positional calls must follow this order; onNavigateToUrl and onBack
 * are required and onNavigateToUrl returns a UrlOpeningStrategy for each url.
 */
internal class OctopusNavigationHandlerLambda(
    private val onNavigateToLogin: (() -> Unit)?,
    private val onNavigateToProfileEdit: ((ProfileField?) -> Unit)?,
    private val onNavigateToClientObject: ((String) -> Unit)?,
    private val onGroupAccessDenied: ((String) -> Unit)?,
    private val onNavigateToUrl: (url: String) -> UrlOpeningStrategy,
    private val onNavigateToProfile: ((userId: String) -> Unit)?,
    private val onBack: () -> Unit,
    private val content: @Composable () -> Unit,
) {
    @Composable
    fun invoke() {
        OctopusNavigationHandler(
            onNavigateToLogin = onNavigateToLogin,
            onNavigateToProfileEdit = onNavigateToProfileEdit,
            onNavigateToClientObject = onNavigateToClientObject,
            // Falls back to the SDK-wide callback when none is given
            onGroupAccessDenied = onGroupAccessDenied ?: OctopusSDK.groupAccessDeniedCallback,
            urlOpeningStrategy = onNavigateToUrl,
            onNavigateToProfile = onNavigateToProfile,
            onBack = onBack
        ) {
            // The content reaches the handler through OctopusNavigationContentLambda, which only
            // calls it.
            OctopusNavigationContentLambda(
                content = content
            ).invoke()
        }
    }
}

/** Draws [container] under an OctopusNavigationHandler that holds the host's navigation callbacks. */
@Composable
internal fun octopusNavigationContent(
    onNavigateToLogin: (() -> Unit)?,
    onNavigateToProfileEdit: ((ProfileField?) -> Unit)?,
    onNavigateToClientObject: ((String) -> Unit)?,
    onGroupAccessDenied: ((String) -> Unit)?,
    onNavigateToProfile: ((userId: String) -> Unit)?,
    onNavigateToUrl: (url: String) -> UrlOpeningStrategy,
    onBack: () -> Unit,
    container: @Composable () -> Unit,
) = OctopusNavigationHandlerLambda(
    onNavigateToLogin,
    onNavigateToProfileEdit,
    onNavigateToClientObject,
    onGroupAccessDenied,
    onNavigateToUrl,
    onNavigateToProfile,
    onBack,
    container,
).invoke()
