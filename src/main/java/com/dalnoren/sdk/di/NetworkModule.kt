/*
 * Builds a Koin module around one gRPC client set up with the given host, port and API key, plus
 * six service singletons. The client reaches the user, preference, session and language
 * repositories through lazy lookups in Koin's root scope, so each one is resolved only when the
 * client first uses it.
 */
package com.dalnoren.sdk.di

import com.dalnoren.sdk.OctopusSDK
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient
import com.dalnoren.sdk.data.remote.service.ApiKeyService
import com.dalnoren.sdk.data.remote.service.FeedService
import com.dalnoren.sdk.data.remote.service.NotificationService
import com.dalnoren.sdk.data.remote.service.ObjectService
import com.dalnoren.sdk.data.remote.service.TrackingService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.domain.repository.LanguageRepository
import com.dalnoren.sdk.domain.repository.PreferenceRepository
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.repository.UserRepository
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.dsl.onClose
import org.koin.dsl.module

// The repositories are taken from the root scope's registry, an API Koin marks internal.
@OptIn(KoinInternalApi::class)
fun networkModule(
    sdkScope: CoroutineScope,
    serverHost: String,
    serverPort: Int,
    apiKey: String,
) = module {
    // The client is created on first request rather than at Koin start, and when the module closes
    // it is shut down only if it was created.
    single(
        createdAtStart = false
    ) {
        // Captured so the lazy lambdas below can query the root scope later, after this definition
        // block has returned.
        val koin = getKoin()
        // sdkIdentity is passed as a function, so the client reads OctopusSDK.sdkIdentity each
        // time it calls it rather than once at construction.
        OctopusGrpcClient(
            context = androidContext(),
            serverHost = serverHost,
            serverPort = serverPort,
            apiKey = apiKey,
            userRepositoryLazy = lazy { koin.scopeRegistry.rootScope.get<UserRepository>() },
            preferencesRepositoryLazy = lazy { koin.scopeRegistry.rootScope.get<PreferenceRepository>() },
            sessionRepositoryLazy = lazy { koin.scopeRegistry.rootScope.get<SessionRepository>() },
            languageRepositoryLazy = lazy { koin.scopeRegistry.rootScope.get<LanguageRepository>() },
            sdkIdentity = { OctopusSDK.sdkIdentity }
        )
    }.onClose { it?.shutdown() }

    single { ApiKeyService(get()) }
    // Each service is a single shared instance per Koin container, and each constructor argument
    // is resolved from the container by its parameter type.
    single { FeedService(get<OctopusGrpcClient>()) }
    single { NotificationService(get()) }
    single { ObjectService(get()) }
    single { TrackingService(get()) }
    single { UserService(get()) }
}
