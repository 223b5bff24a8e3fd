package com.dalnoren.sdk.ui.components

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.di.octopusImageModule
import com.dalnoren.sdk.di.octopusUseCaseModule
import com.dalnoren.sdk.test.di.octopusTestModule
import com.dalnoren.sdk.ui.di.octopusValidationModule
import com.dalnoren.sdk.ui.di.octopusVideoModule
import com.dalnoren.sdk.ui.di.octopusViewModelModule
import com.dalnoren.sdk.ui.di.octopusFakeVideoModule
import org.koin.android.ext.koin.androidContext
import org.koin.compose.KoinApplication
import org.koin.compose.KoinIsolatedContext

/** Key under which the UI-only Koin modules are marked as loaded. */
private const val kOctopusUiLoadedProperty = "octopusUiLoaded"

/**
 * Overload that runs [content] with this receiver as its scope, delegating to the
 * no-receiver [OctopusContent].
 */
@Composable
fun <T> T.OctopusContent(
    content: @Composable T.() -> Unit
) {
    // this@OctopusContent is the receiver T, so content runs with it as scope. A plain lambda
    // (no receiver) makes the call reach the no-receiver overload instead of this one again.
    val inner: @Composable () -> Unit = { this@OctopusContent.content() }
    OctopusContent(inner)
}

/**
 * Hosts [content] inside the Octopus SDK's Koin context. In inspection mode (previews) a
 * Koin application with test modules is created when none is provided; otherwise the SDK's
 * own Koin application is used as an isolated context once the SDK is initialized.
 */
@Composable
fun OctopusContent(content: @Composable () -> Unit) {
    if (LocalInspectionMode.current) {
        val existingKoin = LocalOctopusKoin.current
        // A preview that already supplies a Koin reuses it instead of starting a second
        // application.
        if (existingKoin != null) {
            OctopusNavigationScope(content)
        } else {
            val context = LocalContext.current
            // Previews get the test and fake video modules in place of the real video module.
            KoinApplication(
                application = {
                    androidContext(context)
                    modules(
                        octopusTestModule,
                        octopusFakeVideoModule,
                        octopusImageModule,
                        octopusValidationModule,
                        octopusViewModelModule,
                        octopusUseCaseModule
                    )
                },
                content = {
                    OctopusNavigationScope(content)
                }
            )
        }
    } else {
        // Recomposes when the flow changes, so content appears as soon as initialization
        // completes.
        val isInitialised by OctopusSDK.isInitialisedFlow.collectAsState()
        if (!isInitialised) {
            // The SDK is not initialized: render nothing and log a warning once.
            LaunchedEffect(Unit) {
                Log.w(
                    "OctopusSDK",
                    "OctopusContent was composed while the Octopus SDK is not initialized " +
                        "(initialize() has not been called yet, or stop() has been called since), " +
                        "so it rendered nothing. Call OctopusSDK.initialize() early in your application " +
                        "lifecycle (typically Application.onCreate()); the Octopus UI appears as soon " +
                        "as the SDK is initialized. Observe OctopusSDK.isInitialisedFlow if you need " +
                        "to know when that happens."
                )
            }
        } else {
            val koinApp = OctopusSDK.koinApp
            // The flag lives in this Koin instance, so the UI modules are added once per SDK Koin
            // application rather than on every recomposition. A new koinApp after a restart starts
            // without the flag and gets them again.
            if (!koinApp.koin.getProperty(kOctopusUiLoadedProperty, false)) {
                koinApp.modules(
                    octopusImageModule,
                    octopusValidationModule,
                    octopusVideoModule,
                    octopusViewModelModule
                )
                koinApp.koin.setProperty(kOctopusUiLoadedProperty, true)
            }
            KoinIsolatedContext(koinApp) {
                OctopusNavigationScope(content)
            }
        }
    }
}
