/*
 * Gives Compose content a Koin scope tied to a navigation controller. OctopusContent publishes the
 * controller through a composition local, and OctopusNavigationScope reads it. That function
 * reuses a still-valid enclosing host, or falls back to the Koin root scope when no controller is
 * present. Otherwise it gets a scope from a view model kept in the nav graph's back stack entry or
 * in the surrounding ViewModelStoreOwner. The host and scope are then published through
 * composition locals so that nested scopes can reuse them.
 */
@file:OptIn(KoinInternalApi::class)

package com.dalnoren.sdk.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import org.koin.compose.ComposeContextWrapper
import org.koin.compose.LocalKoinScope
import org.koin.compose.getKoin
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.named

/**
 * Same qualifier that OctopusNavigationScopeViewModel passes to createScope.
 */
internal val octopusNavigationScopeQualifier = named("octopusNavigationHost")
internal val LocalOctopusKoin = staticCompositionLocalOf<Koin?> { null }
private val LocalOctopusNavController = staticCompositionLocalOf<NavHostController?> { null }
private val LocalOctopusNavigationHost = staticCompositionLocalOf<OctopusNavigationHost?> { null }

@Composable
internal fun OctopusContent(
    navController: NavHostController,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider(LocalOctopusNavController provides navController) {
        // Delegates to the content-only overload with the controller already provided.
        OctopusContent(content = content)
    }
}

@Composable
internal fun OctopusNavigationScope(
    content: @Composable () -> Unit
) {
    val koin = getKoin()
    val currentNavController = LocalOctopusNavController.current
    // An inherited host is only reused while its scope is open and it belongs to the same Koin and nav controller
    val existingHost = LocalOctopusNavigationHost.current?.takeIf { host ->
        !host.scope.closed &&
            host.scope.getKoin() === koin &&
            (currentNavController == null || currentNavController === host.controller)
    }

    if (existingHost != null) {
        // Only the Koin scope is replaced here; LocalOctopusKoin and the host keep their inherited
        // values.
        CompositionLocalProvider(
            LocalKoinScope provides ComposeContextWrapper(existingHost.scope),
            content = content
        )
        return
    }

    if (currentNavController == null) {
        // Clearing the host stops nested scopes from reusing one tied to an outer controller.
        CompositionLocalProvider(
            LocalOctopusKoin provides koin,
            LocalOctopusNavigationHost provides null,
            LocalKoinScope provides ComposeContextWrapper(koin.scopeRegistry.rootScope),
            content = content
        )
        return
    }

    // The scope view model lives in the graph's back stack entry when there is one
    val backStackEntry: NavBackStackEntry? = if (currentNavController.currentBackStackEntry != null) {
        // The graph's root entry stays on the back stack as long as the graph does, so the scope
        // outlives individual screens.
        currentNavController.getBackStackEntry(currentNavController.graph.id)
    } else {
        null
    }

    val viewModelStoreOwner: ViewModelStoreOwner = backStackEntry
        ?: checkNotNull(LocalViewModelStoreOwner.current)

    // A shared owner can hold scopes for several controllers, so the controller's identity hash is
    // appended, giving keys such as "octopusNavigationScope:<koinHash>:<controllerHash>".
    val storeKeySuffix = if (backStackEntry != null) {
        ""
    } else {
        ":${System.identityHashCode(currentNavController)}"
    }

    val scopeViewModel = viewModel<OctopusNavigationScopeViewModel>(
        viewModelStoreOwner = viewModelStoreOwner,
        key = "octopusNavigationScope:${System.identityHashCode(koin)}$storeKeySuffix"
    ) {
        OctopusNavigationScopeViewModel(koin)
    }

    // Keyed on both values so a new host is built if the controller or scope changes.
    val host = remember(currentNavController, scopeViewModel.scope) {
        OctopusNavigationHost(
            currentNavController,
            scopeViewModel.scope
        )
    }

    CompositionLocalProvider(
        LocalOctopusKoin provides koin,
        LocalOctopusNavigationHost provides host,
        LocalKoinScope provides ComposeContextWrapper(scopeViewModel.scope),
        content = content
    )
}
