/*
 * Holds a randomly named Koin scope for as long as its view model store keeps it.
 */
package com.dalnoren.sdk.ui.components

import androidx.lifecycle.ViewModel
import java.util.UUID
import org.koin.core.Koin
import org.koin.core.scope.Scope

internal class OctopusNavigationScopeViewModel(koin: Koin) : ViewModel() {

    val scope: Scope = koin.createScope(
        UUID.randomUUID().toString(),
        octopusNavigationScopeQualifier
    )

    override fun onCleared() {
        // Closing the scope here ends its lifetime.
        scope.close()
    }
}
