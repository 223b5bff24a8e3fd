package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import androidx.navigation.NavHostController
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.common.OctopusNavigationEvent

/**
 * Carries out the navigation events view models send: SDK destinations through [navController],
 * the rest through the host app's callbacks (read when each event comes, so the latest ones) or
 * [uriHandler]. Leaving the first SDK screen goes to the host app's onBack.
 */
internal fun navigationEventCollector(
    navController: NavHostController,
    navigationHandler: State<OctopusNavigationHandler?>,
    onNavigateToLogin: State<() -> Unit>,
    onNavigateToProfileEdit: State<((ProfileField?) -> Unit)?>,
    uriHandler: State<UriHandler>,
): suspend (OctopusNavigationEvent) -> Unit = { event ->
    val handler = navigationHandler.value
    when (event) {
        is OctopusNavigationEvent.NavigateTo -> navController.navigate(event.destination, event.navOptions)
        OctopusNavigationEvent.NavigateToClientLogin -> onNavigateToLogin.value()
        is OctopusNavigationEvent.NavigateToProfile -> {
            val onNavigateToProfile = handler?.onNavigateToProfile
            when {
                // The community shares the host app's user ids and the host app shows profiles:
                // members known to the host app open there, the others on their SDK activity.
                event.exposeClientUserId && onNavigateToProfile != null ->
                    event.clientUserId?.let(onNavigateToProfile) ?: navController.navigate(event.activityDestination)
                else -> navController.navigate(event.destination)
            }
        }
        is OctopusNavigationEvent.NavigateToClientProfileEdit -> onNavigateToProfileEdit.value?.invoke(event.fieldToEdit)
        is OctopusNavigationEvent.NavigateToClientObject -> handler?.onNavigateToClientObject?.invoke(event.id)
        is OctopusNavigationEvent.NavigateToUrl -> uriHandler.value.openUri(event.url)
        OctopusNavigationEvent.PopBackStack ->
            if (navController.previousBackStackEntry != null) navController.popBackStack() else handler?.onBack?.invoke()
        is OctopusNavigationEvent.PopBackStackOrNavigateTo ->
            if (navController.previousBackStackEntry != null) navController.popBackStack() else navController.navigate(event.destination)
        is OctopusNavigationEvent.PopBackStackTo -> navController.popBackStack(event.destination, event.inclusive)
        OctopusNavigationEvent.NavigateUp -> if (!navController.navigateUp()) handler?.onBack?.invoke()
        is OctopusNavigationEvent.NavigateToGroupAccessDenied -> handler?.onGroupAccessDenied?.invoke(event.groupId)
    }
}
