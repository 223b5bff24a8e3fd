package com.dalnoren.sdk

import android.content.Context
import com.dalnoren.sdk.di.databaseModule
import com.dalnoren.sdk.di.dataStoreModule
import com.dalnoren.sdk.di.eventsModule
import com.dalnoren.sdk.di.mapperModule
import com.dalnoren.sdk.di.networkModule
import com.dalnoren.sdk.di.octopusImageModule
import com.dalnoren.sdk.di.octopusUseCaseModule
import com.dalnoren.sdk.di.repositoryModule
import com.dalnoren.sdk.domain.model.ConnectionMode
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level

/**
 * Resolves the host/port pair to connect to: the unbracketed host and port of the
 * [ApiServer] override if there is one, otherwise [fallbackHost] and [fallbackPort] unchanged.
 */
internal fun resolveServerEndpoint(
    apiServer: ApiServer?,
    fallbackHost: String,
    fallbackPort: Int,
): Pair<String, Int> =
    if (apiServer != null) {
        // The override replaces host and port together, so its host is never paired with
        // fallbackPort.
        apiServer.unbracketedHost to apiServer.port
    } else {
        fallbackHost to fallbackPort
    }

/**
 * Sets up the Koin logger and Android context and registers the SDK's modules.
 */
internal fun KoinApplication.octopusSdkModules(
    context: Context,
    sdkScope: CoroutineScope,
    serverHost: String,
    serverPort: Int,
    linksHost: String,
    apiKey: String,
    connectionMode: ConnectionMode,
) {
    // Only ERROR-level Koin messages are logged.
    androidLogger(Level.ERROR)
    androidContext(context)
    // sdkScope is shared by the data store, network and events modules. apiKey goes to both the
    // network and repository modules.
    modules(
        databaseModule,
        dataStoreModule(sdkScope),
        octopusImageModule,
        mapperModule,
        networkModule(sdkScope, serverHost, serverPort, apiKey),
        repositoryModule(apiKey, connectionMode, linksHost),
        octopusUseCaseModule,
        eventsModule(sdkScope),
    )
}
