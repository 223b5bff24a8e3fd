/*
 * Sets up the SDK's gRPC channel and adds two layers of headers to the calls that pass through its
 * interceptor. When a call starts, the interceptor adds fixed identity headers: API key, app
 * package, platform, OS and SDK versions, install id and community-access flag. A fresh
 * RepositoryCallCredentials for that call then reads the JWT, language and session ids on
 * credentialsScope and hands them to gRPC's credentials applier. The same call's response listener
 * stores a JWT the server renews and reports failures, and closing or cancelling the call cancels
 * its pending header work. credentialsScope is shared by all calls and JWT updates; shutdown
 * cancels it before shutting the channel down.
 */
package com.dalnoren.sdk.data.remote.client

import android.content.Context
import android.os.Build
import com.dalnoren.sdk.domain.repository.LanguageRepository
import com.dalnoren.sdk.domain.repository.PreferenceRepository
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.repository.UserRepository
import io.grpc.CallCredentials
import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.CompositeCallCredentials
import io.grpc.ForwardingClientCall
import io.grpc.ForwardingClientCallListener
import io.grpc.ManagedChannel
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.Status
import io.grpc.android.AndroidChannelBuilder
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The package name, OS version and SDK identity are functions, not values, and are called again in
 * every call's start, so a changed sdkIdentity shows up on later calls. The repositories are lazy
 * and are resolved on first use inside a call.
 */
internal class OctopusGrpcClient(
    private val appPackageName: () -> String,
    private val osVersion: () -> String,
    private val sdkIdentity: () -> SdkIdentity,
    apiKey: String,
    userRepositoryLazy: Lazy<UserRepository>,
    preferencesRepositoryLazy: Lazy<PreferenceRepository>,
    sessionRepositoryLazy: Lazy<SessionRepository>,
    languageRepositoryLazy: Lazy<LanguageRepository>,
    dispatcher: CoroutineDispatcher,
    private val logFailure: (String, Status) -> Unit,
    channelFactory: ((ClientInterceptor) -> ManagedChannel),
) {

    /**
     * Production wiring: header tasks and the channel executor both run on Dispatchers.IO, the
     * channel uses TLS, and failures are not logged because logFailure does nothing.
     */
    constructor(
        context: Context,
        serverHost: String,
        serverPort: Int,
        apiKey: String,
        userRepositoryLazy: Lazy<UserRepository>,
        preferencesRepositoryLazy: Lazy<PreferenceRepository>,
        sessionRepositoryLazy: Lazy<SessionRepository>,
        languageRepositoryLazy: Lazy<LanguageRepository>,
        sdkIdentity: () -> SdkIdentity,
    ) : this(
        appPackageName = { context.packageName },
        osVersion = { Build.VERSION.SDK_INT.toString() },
        sdkIdentity = sdkIdentity,
        apiKey = apiKey,
        userRepositoryLazy = userRepositoryLazy,
        preferencesRepositoryLazy = preferencesRepositoryLazy,
        sessionRepositoryLazy = sessionRepositoryLazy,
        languageRepositoryLazy = languageRepositoryLazy,
        dispatcher = Dispatchers.IO,
        logFailure = { _, _ -> },
        channelFactory = { interceptor ->
            AndroidChannelBuilder.forAddress(serverHost, serverPort)
                .context(context)
                .intercept(interceptor)
                .executor(Dispatchers.IO.asExecutor())
                .useTransportSecurity()
                .build()
        },
    )

    /** Builds a client that reports the native SDK identity. */
    @Deprecated(
        message = "Pass sdkIdentity, so requests report the SDK family and version the host integrates.",
        replaceWith = ReplaceWith(
            "OctopusGrpcClient(context, serverHost, serverPort, apiKey, userRepositoryLazy, " +
                "preferencesRepositoryLazy, sessionRepositoryLazy, languageRepositoryLazy) { SdkIdentity.NATIVE }",
        ),
    )
    /**
     * Same as the constructor above, with the identity fixed to SdkIdentity.NATIVE.
     */
    constructor(
        context: Context,
        serverHost: String,
        serverPort: Int,
        apiKey: String,
        userRepositoryLazy: Lazy<UserRepository>,
        preferencesRepositoryLazy: Lazy<PreferenceRepository>,
        sessionRepositoryLazy: Lazy<SessionRepository>,
        languageRepositoryLazy: Lazy<LanguageRepository>,
    ) : this(
        context = context,
        serverHost = serverHost,
        serverPort = serverPort,
        apiKey = apiKey,
        userRepositoryLazy = userRepositoryLazy,
        preferencesRepositoryLazy = preferencesRepositoryLazy,
        sessionRepositoryLazy = sessionRepositoryLazy,
        languageRepositoryLazy = languageRepositoryLazy,
        sdkIdentity = { SdkIdentity.NATIVE },
    )

    /**
     * SupervisorJob keeps one call's failed header task from cancelling the others. The empty
     * handler swallows uncaught errors from launched tasks, such as a failed updateJwt. Header
     * failures reach gRPC through invokeOnCompletion instead.
     */
    private val credentialsScope = CoroutineScope(SupervisorJob() + dispatcher + CoroutineExceptionHandler { _, _ -> })
    val userRepository by userRepositoryLazy
    val preferencesRepository by preferencesRepositoryLazy
    val sessionRepository by sessionRepositoryLazy
    val languageRepository by languageRepositoryLazy

    /**
     * Read in each call's start; null is sent as not_provided.
     */
    var hasAccessToCommunity: Boolean? = null

    inner class RepositoryCallCredentials : CallCredentials() {

        /**
         * Written by the header coroutine and read by the response listener on another thread,
         * hence volatile. Each call gets its own instance, so this is the JWT of one call.
         */
        @Volatile
        var jwt: String? = null

        /**
         * A child of the scope's job, so shutdown cancels it, while cancel() stops only this
         * call's header tasks.
         */
        private val callJob =
            SupervisorJob(credentialsScope.coroutineContext[Job])

        override fun applyRequestMetadata(
            requestInfo: CallCredentials.RequestInfo,
            appExecutor: Executor,
            applier: CallCredentials.MetadataApplier
        ) {
            // Shared by the success path and the failure path so the applier gets exactly one of
            // apply or fail, whichever flips it first.
            val ab = AtomicBoolean()
            // Passing callJob as the context makes the task its child, which is what lets cancel()
            // and shutdown stop it.
            credentialsScope.launch(callJob) {
                // applyRequestMetadataTask is an extension declared on the client, so it needs the
                // client as dispatch receiver and these credentials as extension receiver.
                with((this@OctopusGrpcClient)) {
                    this@RepositoryCallCredentials.applyRequestMetadataTask(ab, applier)
                }
            }.invokeOnCompletion { e ->
                e ?: return@invokeOnCompletion
                // A cancellation that arrives after the headers were applied loses this race and
                // is ignored.
                if (ab.compareAndSet(false, true)) {
                    // TimeoutCancellationException is a subclass of CancellationException, so it
                    // must be tested first. Otherwise a timeout would be reported as CANCELLED
                    // rather than DEADLINE_EXCEEDED.
                    applier.fail(
                        when (e) {
                            is TimeoutCancellationException -> Status.DEADLINE_EXCEEDED
                                .withDescription("Unable to prepare request headers")

                            is CancellationException -> Status.CANCELLED
                                .withDescription("Unable to prepare request headers")

                            else -> Status.INTERNAL
                        }.withCause(e)
                    )
                }
            }
        }

        /**
         * Called when the call closes or is cancelled, so a header task that is still running does
         * not outlive its call.
         */
        fun cancel() {
            callJob.cancel()
        }
    }

    /**
     * The header task of one call: the stored JWT goes under access-token (none before the first
     * sign-in, e.g. for the guest sign-in itself), the requester's language under language (the
     * server translates texts into it), and the running app and community session ids. The JWT is
     * kept in [RepositoryCallCredentials.jwt] so the response listener knows what the call carried.
     * The headers are applied only if [applied] can still be flipped, so a call the failure path
     * already failed is never applied too.
     */
    private suspend fun RepositoryCallCredentials.applyRequestMetadataTask(
        applied: AtomicBoolean,
        applier: CallCredentials.MetadataApplier,
    ) {
        val headers = Metadata()
        jwt = userRepository.getUser()?.jwt
        jwt?.let { headers.put(interceptor.accessTokenKey, it) }
        val locale = languageRepository.overriddenLocaleFlow.value ?: Locale.getDefault()
        headers.put(interceptor.languageKey, locale.toLanguageTag())
        // With no app session or no community session, that header is left out instead of being
        // sent empty.
        sessionRepository.getAppSession()?.let { headers.put(interceptor.appSessionIdKey, it.id) }
        sessionRepository.getOctopusSession()?.let { headers.put(interceptor.octopusSessionIdKey, it.id) }
        if (applied.compareAndSet(false, true)) applier.apply(headers)
    }

    /**
     * Declared before unaryChannel because channelFactory receives it; the keys below are shared
     * by the call wrapper, the listener and the header task.
     */
    private val interceptor = object : ClientInterceptor {
        // ASCII_STRING_MARSHALLER sends each value as plain ASCII text under a lowercase key.
        val apiKeyKey = Metadata.Key.of("apikey", Metadata.ASCII_STRING_MARSHALLER)
        val appKey = Metadata.Key.of("app", Metadata.ASCII_STRING_MARSHALLER)
        val platformKey = Metadata.Key.of("platform", Metadata.ASCII_STRING_MARSHALLER)
        val osVersionKey = Metadata.Key.of("osversion", Metadata.ASCII_STRING_MARSHALLER)
        val sdkVersionKey = Metadata.Key.of("sdkversion", Metadata.ASCII_STRING_MARSHALLER)
        val sdkFamilyKey = Metadata.Key.of("sdkfamily", Metadata.ASCII_STRING_MARSHALLER)
        val sdkFamilyVersionKey = Metadata.Key.of("sdkfamilyversion", Metadata.ASCII_STRING_MARSHALLER)
        val installIdKey = Metadata.Key.of("installid", Metadata.ASCII_STRING_MARSHALLER)
        val hasCommunityAccessIdKey =
            Metadata.Key.of("hascommunityaccess", Metadata.ASCII_STRING_MARSHALLER)
        val accessTokenKey = Metadata.Key.of("access-token", Metadata.ASCII_STRING_MARSHALLER)
        val languageKey = Metadata.Key.of("language", Metadata.ASCII_STRING_MARSHALLER)
        val appSessionIdKey = Metadata.Key.of("appsessionid", Metadata.ASCII_STRING_MARSHALLER)
        val octopusSessionIdKey = Metadata.Key.of("octopussessionid", Metadata.ASCII_STRING_MARSHALLER)

        /**
         * The listener a call's response passes through before reaching [delegate]. A JWT the server
         * sends back under access-token that differs from the one the call carried renews the
         * session: it replaces the stored one, so the next calls carry it. Every call that fails is
         * reported to logFailure with its method name. [interceptor] is the one that put the
         * headers, i.e. this object.
         */
        fun <ReqT, RespT> wrappedListener(
            delegate: ClientCall.Listener<RespT>,
            interceptor: ClientInterceptor,
            callCredentials: RepositoryCallCredentials,
            client: OctopusGrpcClient,
            method: MethodDescriptor<ReqT, RespT>,
        ): ClientCall.Listener<RespT> =
            object : ForwardingClientCallListener.SimpleForwardingClientCallListener<RespT>(delegate) {
                override fun onHeaders(headers: Metadata) {
                    // Null means the server sent no token in the response headers, so nothing
                    // changes.
                    val renewedJwt = headers.get(accessTokenKey)
                    // Example: the call carried A and the server returns B, so B is stored. If it
                    // returns A, nothing is written.
                    if (renewedJwt != null && renewedJwt != callCredentials.jwt) {
                        // Runs on credentialsScope, so the update does not block the transport
                        // thread. A failure is swallowed by the scope's handler.
                        client.credentialsScope.launch { client.userRepository.updateJwt(renewedJwt) }
                    }
                    super.onHeaders(headers)
                }

                // Logging happens before the delegate sees the close, and the finally block
                // releases this call's credential job even if the delegate throws.
                override fun onClose(status: Status, trailers: Metadata) {
                    if (!status.isOk) client.logFailure(method.fullMethodName, status)
                    try {
                        super.onClose(status, trailers)
                    } finally {
                        callCredentials.cancel()
                    }
                }
            }

        override fun <ReqT : Any?, RespT : Any?> interceptCall(
            method: MethodDescriptor<ReqT, RespT>,
            callOptions: CallOptions?,
            next: Channel,
        ): ClientCall<ReqT, RespT> {
            // This interceptor, for the response listener below: the property holding it cannot be
            // read from its own initializer while its type is inferred.
            val interceptor: ClientInterceptor = this
            // A new instance per call, so the jwt it records and its job belong to this call
            // alone.
            val repositoryCallCredentials = RepositoryCallCredentials()
            // This override allows null options, which are treated as the defaults.
            val resolvedCallOptions = callOptions ?: CallOptions.DEFAULT
            val outerCredentials = resolvedCallOptions.credentials
            // Credentials the caller set on CallOptions are kept and combined after the repository
            // ones rather than replaced.
            val wrappedCredentials: CallCredentials = if (outerCredentials != null) {
                CompositeCallCredentials(repositoryCallCredentials, outerCredentials)
            } else {
                repositoryCallCredentials
            }
            val delegate = next.newCall(
                method,
                resolvedCallOptions.withCallCredentials(wrappedCredentials)
            )

            return object : ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT>(delegate) {
                override fun start(responseListener: Listener<RespT>, headers: Metadata) {
                    // These headers go in synchronously at start. The JWT, language and session
                    // ids arrive later through the credentials.
                    headers.put(apiKeyKey, apiKey)
                    headers.put(appKey, appPackageName())
                    headers.put(platformKey, "Android")
                    headers.put(osVersionKey, osVersion())
                    headers.put(sdkVersionKey, "1.15.3")
                    val identity = sdkIdentity()
                    headers.put(sdkFamilyKey, identity.family.wireValue)
                    headers.put(sdkFamilyVersionKey, identity.version)
                    headers.put(installIdKey, preferencesRepository.getInstallId())
                    // Example: null sends not_provided, and true sends true.
                    headers.put(hasCommunityAccessIdKey, (hasAccessToCommunity?: "not_provided").toString())

                    super.start(
                        wrappedListener(
                            delegate = responseListener,
                            interceptor = interceptor,
                            callCredentials = repositoryCallCredentials,
                            client = this@OctopusGrpcClient,
                            method = method
                        ),
                        headers
                    )
                }

                // The finally block cancels the header task even if the underlying cancel throws;
                // the task's completion handler then fails the call's metadata with CANCELLED if
                // it had not yet applied.
                override fun cancel(message: String?, cause: Throwable?) {
                    try {
                        super.cancel(message, cause)
                    } finally {
                        repositoryCallCredentials.cancel()
                    }
                }
            }
        }
    }

    /**
     * Must come after interceptor; if it were declared earlier, channelFactory would receive an
     * interceptor that is not yet initialized.
     */
    val unaryChannel: ManagedChannel = channelFactory(interceptor)

    /**
     * Cancelling the scope first stops pending header tasks and JWT updates.
     * ManagedChannel.shutdown then rejects new calls while letting started ones finish.
     */
    fun shutdown() {
        credentialsScope.cancel()
        unaryChannel.shutdown()
    }
}
