package com.dalnoren.sdk.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.dalnoren.sdk.domain.model.ProfileField
import com.dalnoren.sdk.ui.components.UrlOpeningStrategy

/**
 * Registers the Octopus destinations inside an existing [NavHost], forwarding the navigation callbacks
 * to the Octopus content and wrapping that content into [container].
 *
 * For more control, use the lower-level [octopusComposables] overload that only takes [onBack] and a
 * [container] composable.
 */
fun NavGraphBuilder.octopusComposables(
    navController: NavHostController,
    transitions: OctopusTransitions? = null,
    onNavigateToLogin: (() -> Unit)? = null,
    onNavigateToProfileEdit: ((field: ProfileField?) -> Unit)? = null,
    onNavigateToClientObject: ((clientObjectPath: String) -> Unit)? = null,
    onGroupAccessDenied: ((groupId: String) -> Unit)? = null,
    onNavigateToUrl: (url: String) -> UrlOpeningStrategy = { UrlOpeningStrategy.HandledByOctopus },
    onNavigateToProfile: ((userId: String) -> Unit)? = null,
    onBack: () -> Unit = { navController.navigateUp() },
    container: @Composable (
        AnimatedVisibilityScope,
        NavBackStackEntry,
        @Composable () -> Unit,
    ) -> Unit = { _, _, content -> content() }
) = octopusComposables(
    navController = navController,
    transitions = transitions,
    onBack = onBack,
    container = { backStackEntry, content ->
        container(
            this,
            backStackEntry,
            {
                // This lambda is the third argument of the caller's container, so the Octopus
                // content appears only where, and only if, that container invokes it; the default
                // just calls it. The same onBack is passed here and to the lower-level overload,
                // so both use one back behaviour. The lower-level content slot is passed on as
                // container, so each destination still renders inside it.
                octopusNavigationContent(
                    onNavigateToLogin = onNavigateToLogin,
                    onNavigateToProfileEdit = onNavigateToProfileEdit,
                    onNavigateToClientObject = onNavigateToClientObject,
                    onGroupAccessDenied = onGroupAccessDenied,
                    onNavigateToProfile = onNavigateToProfile,
                    onNavigateToUrl = onNavigateToUrl,
                    onBack = onBack,
                    container = content,
                )
            },
        )
    }
)
