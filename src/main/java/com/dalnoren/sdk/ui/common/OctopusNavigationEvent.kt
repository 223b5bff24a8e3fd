package com.dalnoren.sdk.ui.common

import androidx.navigation.NavOptionsBuilder
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.OctopusDestination

/** Navigation events handled by the SDK UI. */
internal sealed class OctopusNavigationEvent {
    /** Navigate to [destination], applying [navOptions]. */
    data class NavigateTo(
        val destination: OctopusDestination,
        val navOptions: NavOptionsBuilder.() -> Unit = {},
    ) : OctopusNavigationEvent()

    /** Navigate to the client-provided login flow. */
    data object NavigateToClientLogin : OctopusNavigationEvent()

    /**
     * Navigate to the profile of [userId], with [destination] and [activityDestination]
     * as the navigation targets.
     */
    data class NavigateToProfile(
        val userId: String,
        val clientUserId: String?,
        val exposeClientUserId: Boolean,
        val destination: OctopusDestination,
        val activityDestination: OctopusDestination,
    ) : OctopusNavigationEvent()

    /** Navigate to the client profile edit screen, optionally for [fieldToEdit]. */
    data class NavigateToClientProfileEdit(
        val fieldToEdit: ProfileField? = null,
    ) : OctopusNavigationEvent()

    /** Navigate to the client object identified by [id]. */
    data class NavigateToClientObject(
        val id: String,
    ) : OctopusNavigationEvent()

    /** Open [url]. */
    data class NavigateToUrl(val url: String) : OctopusNavigationEvent()

    /** Pop the current destination from the navigation back stack. */
    data object PopBackStack : OctopusNavigationEvent()

    /** Pop the back stack, or navigate to [destination]. */
    data class PopBackStackOrNavigateTo(val destination: OctopusDestination) : OctopusNavigationEvent()

    /** Pop back stack until reaching [destination], optionally including that destination. */
    data class PopBackStackTo(
        val destination: OctopusDestination,
        val inclusive: Boolean,
    ) : OctopusNavigationEvent()

    /** Navigate up. */
    data object NavigateUp : OctopusNavigationEvent()

    /** Navigate to the access denied screen for [groupId]. */
    data class NavigateToGroupAccessDenied(
        val groupId: String,
    ) : OctopusNavigationEvent()
}
