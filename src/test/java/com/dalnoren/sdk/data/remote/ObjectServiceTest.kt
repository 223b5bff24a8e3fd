/*
 * Runs ObjectService.putPost against an in-process gRPC server and checks both the request the
 * server received and the headers OctopusGrpcClient attached to it. The server is a coroutine
 * service implementation wrapped by an interceptor that copies the incoming Metadata. The client
 * is built from lambdas and from repositories that are dynamic proxies, so each header value has
 * one known source. Its channel factory is handed an interceptor and installs it on an in-process
 * channel with the server's name, so whatever that interceptor adds reaches the server's
 * interceptor.
 */
package com.dalnoren.sdk.data.remote

import com.dalnoren.OctoObjectServiceGrpcKt
import com.dalnoren.OctoObjectServiceProto.PutPostResponse
import com.dalnoren.OctoObjectServiceProto.PutRequest
import com.dalnoren.PutPostResponseKt.success
import com.dalnoren.content
import com.dalnoren.octoObject
import com.dalnoren.post
import com.dalnoren.putPostResponse
import com.dalnoren.rwOctoObject
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient
import com.dalnoren.sdk.data.remote.client.SdkIdentity
import com.dalnoren.sdk.data.remote.service.ObjectService
import com.dalnoren.sdk.domain.model.User
import io.grpc.Metadata
import io.grpc.ServerCall
import io.grpc.ServerCallHandler
import io.grpc.ServerInterceptor
import io.grpc.ServerInterceptors
import io.grpc.inprocess.InProcessChannelBuilder
import io.grpc.inprocess.InProcessServerBuilder
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ObjectServiceTest {

    /** A repository answering each call by the name of the method called. */
    private inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name)
        } as T

    @Test
    fun putPostReachesTheServerWithTheClientHeaders() = runBlocking {
        // Overwritten by the server interceptor with the Metadata of the call; the empty initial
        // value only keeps the variable non-null.
        var headers = Metadata()
        var received: PutRequest? = null
        val server = InProcessServerBuilder.forName("objects").directExecutor().addService(
            ServerInterceptors.intercept(
                object : OctoObjectServiceGrpcKt.OctoObjectServiceCoroutineImplBase() {
                    override suspend fun putPost(request: PutRequest): PutPostResponse {
                        // Written before the response is returned, so it is set by the time the
                        // client's putPost completes.
                        received = request
                        // A success carrying only an id, which the test reads back from the
                        // client's response.
                        return putPostResponse { success = success { post = octoObject { id = "post-1" } } }
                    }
                },
                object : ServerInterceptor {
                    // Records the headers after handing the call on; the assertions read them only
                    // once putPost has returned.
                    override fun <ReqT, RespT> interceptCall(
                        call: ServerCall<ReqT, RespT>, sent: Metadata, next: ServerCallHandler<ReqT, RespT>,
                    ): ServerCall.Listener<ReqT> = next.startCall(call, sent).also { headers = sent }
                },
            ),
        ).build().start()
        // Every header source is fixed: lambdas for package and OS version, a Unity identity, and
        // proxy repositories where the user one returns a User only for getUser, the preferences
        // one "install-1" for any method, the session one null for any method and the language one
        // a flow holding French.
        val client = OctopusGrpcClient(
            appPackageName = { "com.example.game" },
            osVersion = { "35" },
            sdkIdentity = { SdkIdentity(SdkIdentity.Family.UNITY, "2.1.0") },
            apiKey = "api-key",
            userRepositoryLazy = lazy { answering { if (it == "getUser") User("user-1", "jwt-1") else null } },
            preferencesRepositoryLazy = lazy { answering { "install-1" } },
            sessionRepositoryLazy = lazy { answering { null } },
            languageRepositoryLazy = lazy { answering { MutableStateFlow(Locale.FRENCH) } },
            dispatcher = Dispatchers.IO,
            logFailure = { _, _ -> },
            channelFactory = { InProcessChannelBuilder.forName("objects").directExecutor().intercept(it).build() },
        )
        // The finally block shuts both ends down even when an assertion fails, which frees the
        // fixed server name "objects".
        try {
            // Only the object is passed; the creationSource checked below as USER is filled in by
            // ObjectService itself.
            val response = ObjectService(client).putPost(
                rwOctoObject { parentId = "topic-1"; content = content { post = post { text = "Hello" } } },
            )

            assertEquals("post-1", response.success.post.id)
            assertEquals("topic-1", received!!.octoObject.parentId)
            assertEquals("Hello", received!!.octoObject.content.post.text)
            assertEquals(PutRequest.CreationSource.USER, received!!.creationSource)
            // Looks up each expected header under an ASCII metadata key; a header the client did
            // not send maps to null and fails the comparison.
            val sent = listOf(
                "apikey", "app", "platform", "osversion", "sdkversion", "sdkfamily", "sdkfamilyversion",
                "installid", "hascommunityaccess", "access-token", "language",
            ).associateWith { headers.get(Metadata.Key.of(it, Metadata.ASCII_STRING_MARSHALLER)) }
            // Each value traces to a source above: apikey from apiKey, app and osversion from
            // their lambdas, sdkfamily and sdkfamilyversion from the Unity identity, installid
            // from the preferences proxy, access-token from the user's jwt, language "fr" from
            // Locale.FRENCH; platform, sdkversion and hascommunityaccess are not given to the
            // client here, so they come from the client itself.
            assertEquals(
                mapOf(
                    "apikey" to "api-key", "app" to "com.example.game", "platform" to "Android",
                    "osversion" to "35", "sdkversion" to "1.15.3", "sdkfamily" to "Unity",
                    "sdkfamilyversion" to "2.1.0", "installid" to "install-1",
                    "hascommunityaccess" to "not_provided", "access-token" to "jwt-1", "language" to "fr",
                ),
                sent,
            )
        } finally {
            // Client first, then the server, whose shutdownNow cancels any call still open.
            client.shutdown()
            server.shutdownNow()
        }
    }
}
