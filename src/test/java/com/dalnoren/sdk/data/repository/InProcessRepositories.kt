/*
 * Starts an in-process gRPC server holding the given services, then builds a standalone Koin
 * application from the SDK's database, data store, mapper, image, events and repository modules,
 * plus a module that provides OctopusGrpcClient and the remote services over a channel to that
 * server. Tests take repositories from koin and use the instance in a use block. close shuts the
 * client, closes Koin, cancels the shared coroutine scope and stops the server, in that order.
 */
package com.dalnoren.sdk.data.repository

import androidx.test.core.app.ApplicationProvider
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient
import com.dalnoren.sdk.data.remote.client.SdkIdentity
import com.dalnoren.sdk.data.remote.service.ApiKeyService
import com.dalnoren.sdk.data.remote.service.FeedService
import com.dalnoren.sdk.data.remote.service.NotificationService
import com.dalnoren.sdk.data.remote.service.ObjectService
import com.dalnoren.sdk.data.remote.service.TrackingService
import com.dalnoren.sdk.data.remote.service.UserService
import com.dalnoren.sdk.di.dataStoreModule
import com.dalnoren.sdk.di.databaseModule
import com.dalnoren.sdk.di.eventsModule
import com.dalnoren.sdk.di.mapperModule
import com.dalnoren.sdk.di.octopusImageModule
import com.dalnoren.sdk.di.repositoryModule
import com.dalnoren.sdk.domain.model.ConnectionMode
import io.grpc.BindableService
import io.grpc.inprocess.InProcessChannelBuilder
import io.grpc.inprocess.InProcessServerBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * The SDK's Koin graph (the real modules, the network one replaced by an in-process channel)
 * talking to the given test-local services, which implement only the RPCs a test calls.
 */
internal class InProcessRepositories(vararg services: BindableService) : AutoCloseable {
    /**
     * A fresh generated name per instance, so the servers of different tests never meet.
     */
    private val name = InProcessServerBuilder.generateName()
    private val server = InProcessServerBuilder.forName(name).directExecutor()
        .apply { services.forEach { addService(it) } }.build().start()
    /**
     * SupervisorJob keeps one failing child from cancelling the rest; the data store and events
     * modules share this scope, and close cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * koinApplication rather than a global start, so each instance owns a separate graph that
     * close can discard.
     */
    val koin: Koin = koinApplication {
        androidContext(ApplicationProvider.getApplicationContext())
        modules(
            databaseModule, dataStoreModule(scope), mapperModule, octopusImageModule, eventsModule(scope),
            repositoryModule("api-key", ConnectionMode.SSO(), "links.example"),
            module {
                // The four lazy arguments are resolved from this same graph only when first used,
                // so the client can be built before the objects it reads; the last lambda receives
                // an interceptor and puts it on a channel to this instance's server.
                single {
                    val koin = getKoin()
                    OctopusGrpcClient(
                        { "com.example.game" }, { "35" }, { SdkIdentity.NATIVE }, "api-key",
                        lazy { koin.get() }, lazy { koin.get() }, lazy { koin.get() }, lazy { koin.get() },
                        Dispatchers.IO, { _, _ -> },
                        { InProcessChannelBuilder.forName(name).directExecutor().intercept(it).build() },
                    )
                }
                single { ApiKeyService(get()) }
                single { FeedService(get<OctopusGrpcClient>()) }
                single { NotificationService(get()) }
                single { ObjectService(get()) }
                single { TrackingService(get()) }
                single { UserService(get()) }
            },
        )
    }.koin

    /**
     * get creates the client here if no test has used it yet, and it is shut before Koin is closed
     * because it is taken from Koin.
     */
    override fun close() {
        koin.get<OctopusGrpcClient>().shutdown()
        koin.close()
        scope.cancel()
        // Server last, once nothing left can call it.
        server.shutdownNow()
    }
}
