/*
 * A plain stand-in for the community server. No real community server can be had here, so this
 * one serves the RPCs the SDK's gRPC client calls (UserService, OctoObjectService, FeedService,
 * NotificationService, TrackingService, ApiKeyService), in memory, computing every answer from
 * what earlier calls stored. It is not part of the library: tools/aar.groovy compiles it with the
 * tests only.
 *
 * Starting it:
 *  - `CommunityServer.start()` serves TLS on 127.0.0.1 at a free port (`server.port`) with a
 *    self-signed certificate for `localhost`/127.0.0.1 (made once with the JDK's keytool under
 *    target/community-server/), and makes this JVM trust that certificate (see [trustLocalhost]),
 *    since the client keeps `useTransportSecurity()`. Point the SDK at host "localhost" (or
 *    "127.0.0.1") and that port, e.g. `Bridge.initialize(apiKey, "sso", fields, "localhost", port, …)`.
 *  - `CommunityServer.inProcess(name)` serves the same services in-process, for a client whose
 *    channel is built with `InProcessChannelBuilder.forName(name)`.
 *  - `stop()` ends it. Each server has its own empty community (seeded with two sections and
 *    three topics); the knobs below set what a run needs.
 *
 * Tokens:
 *  - Client token (what the host app signs and hands to `Bridge.setUserToken` / the SDK's token
 *    provider, and the signature of a client post): an unsigned JWT ("alg":"none"), i.e.
 *    base64url(header) "." base64url(claims) "." with claims `sub` = the host app's user id,
 *    optional `exp` (epoch seconds) and optional `entitlements` (array of strings).
 *    [clientToken] makes one. A token whose claims cannot be read is INVALID_TOKEN, an `exp` in
 *    the past EXPIRED_TOKEN, a `sub` marked by [ban] USER_BANNED. Client-post signatures (the
 *    `clientToken` of bridge posts, and of prefilled posts, which alone may carry a call to
 *    action) are only checked for readability and expiry.
 *  - Access token (the `access-token` header): the JWT that GetGuestJwt, GetJwtFromClientSignedToken
 *    and ByPassAbTesting hand out, same unsigned form with `sub` = the member's id; the server
 *    knows the ones it issued. Calls other than those, GetConfig, CanAccessCommunity and Track
 *    without a known one fail with UNAUTHENTICATED.
 *  - Community access: a member's ByPassAbTesting override, else the `hascommunityaccess` header
 *    when "true"/"false", else the A/B gate [communityAccess]. Without access, object and feed
 *    calls fail with PERMISSION_DENIED; so do a guest's posts, comments, replies, reactions and
 *    votes when the config sets clientLoginMandatory.
 */
package com.dalnoren.stubs.server

import com.dalnoren.ApiKeyServiceProto.ApiKeyConfig
import com.dalnoren.TrackingServiceProto.TrackRequest
import com.dalnoren.content
import com.dalnoren.topic
import io.grpc.Metadata
import io.grpc.Server
import io.grpc.ServerCall
import io.grpc.ServerInterceptors
import io.grpc.Status
import io.grpc.TlsServerCredentials
import io.grpc.inprocess.InProcessServerBuilder
import io.grpc.kotlin.CoroutineContextServerInterceptor
import io.grpc.okhttp.OkHttpServerBuilder
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

/** A running stand-in community server and the knobs a run sets on it. */
class CommunityServer private constructor(private val server: Server, internal val store: Store) {

    /** The loopback port of a TLS server; -1 for an in-process one. */
    val port: Int get() = server.port

    /** The community config GetConfig answers; validation reads its content options too. */
    var config: ApiKeyConfig
        get() = store.locked { config }
        set(value) = store.locked { config = value }

    /** Changes the community config, e.g. `config { clientLoginMandatory = true }`. */
    fun config(change: ApiKeyConfig.Builder.() -> Unit) = store.locked { config = config.toBuilder().apply(change).build() }

    /** The A/B gate: whether members without an override or a host app decision may enter. */
    var communityAccess: Boolean
        get() = store.locked { communityAccess }
        set(value) = store.locked { communityAccess = value }

    /** Refuses the client tokens of [clientUserId] with USER_BANNED and [message]. */
    fun ban(clientUserId: String, message: String = "This account is banned from the community.") =
        store.locked { bans[clientUserId] = message }

    /** Words that posts, comments, replies, nicknames and bios may not contain. */
    fun banWords(vararg words: String) = store.locked { bannedWords += words.map { it.lowercase() } }

    /** Adds a topic (group) listed under the section labelled [section]; returns its id. */
    fun addTopic(
        name: String,
        section: String = "Community",
        description: String = "",
        followable: Boolean = true,
        forceFollowed: Boolean = false,
    ): String = store.locked { addTopic(name, section, description, followable, forceFollowed) }

    /** The tracking events received so far. */
    val trackedEvents: List<TrackRequest.Event> get() = store.locked { tracked.toList() }

    /** Stops serving and drops the uploaded pictures. */
    fun stop() {
        server.shutdownNow().awaitTermination(5, TimeUnit.SECONDS)
        store.mediaDir.deleteRecursively()
    }

    companion object {
        private const val PASSWORD = "stand-in"
        private val dir = File(System.getProperty("user.dir"), "target/community-server")

        /** Serves TLS on 127.0.0.1:[port] (0 = a free port) and makes this JVM trust it. */
        fun start(port: Int = 0): CommunityServer {
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore(), PASSWORD.toCharArray()) }
            val credentials = TlsServerCredentials.newBuilder().keyManager(*keys.keyManagers).build()
            trustLocalhost()
            val address = InetSocketAddress(InetAddress.getLoopbackAddress(), port)
            return create { store -> bind(OkHttpServerBuilder.forPort(address, credentials), store) }
        }

        /** Serves in-process under [name], for `InProcessChannelBuilder.forName(name)`. */
        fun inProcess(name: String = "community-server"): CommunityServer =
            create { store -> bind(InProcessServerBuilder.forName(name), store) }

        /**
         * A client token for the host app user [clientUserId]: what a game would sign, in the
         * unsigned form this stand-in reads. [expiresAt] is in epoch milliseconds.
         */
        fun clientToken(clientUserId: String, expiresAt: Long? = null, entitlements: List<String> = emptyList()): String =
            unsignedJwt(buildMap {
                put("sub", JsonPrimitive(clientUserId))
                expiresAt?.let { put("exp", JsonPrimitive(it / 1000)) }
                if (entitlements.isNotEmpty()) put("entitlements", JsonArray(entitlements.map(::JsonPrimitive)))
            })

        /**
         * Makes this JVM trust the stand-in's certificate. The gRPC OkHttp channel takes the
         * "Default" SSLContext of its TLS provider (Conscrypt under Robolectric), whose trust
         * managers come from the default trust store: that store becomes one holding the
         * certificate, and so does the JVM's default SSLContext. Safest before the JVM's first TLS
         * use; [start] calls it.
         */
        fun trustLocalhost() {
            val trustFile = File(dir, "truststore.p12")
            if (!trustFile.exists()) {
                val trust = KeyStore.getInstance("PKCS12").apply { load(null, null) }
                trust.setCertificateEntry("localhost", keyStore().getCertificate("localhost"))
                trustFile.outputStream().use { trust.store(it, PASSWORD.toCharArray()) }
            }
            System.setProperty("javax.net.ssl.trustStore", trustFile.path)
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            val trust = KeyStore.getInstance("PKCS12").apply { trustFile.inputStream().use { load(it, PASSWORD.toCharArray()) } }
            val managers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trust) }
            SSLContext.setDefault(SSLContext.getInstance("TLS").apply { init(null, managers.trustManagers, null) })
        }

        /** The key pair and certificate for localhost, made with keytool on first use. */
        @Synchronized
        private fun keyStore(): KeyStore {
            val file = File(dir, "localhost.p12")
            if (!file.exists()) {
                dir.mkdirs()
                val keytool = File(System.getProperty("java.home"), "bin/keytool").path
                val process = ProcessBuilder(
                    keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                    "-storetype", "PKCS12", "-keystore", file.path, "-storepass", PASSWORD, "-keypass", PASSWORD,
                ).redirectErrorStream(true).start()
                val output = process.inputStream.bufferedReader().readText()
                check(process.waitFor() == 0) { "keytool failed: $output" }
            }
            return KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD.toCharArray()) } }
        }

        private fun create(build: (Store) -> Server): CommunityServer {
            val store = Store(Files.createTempDirectory("community-server-media").toFile())
            store.addTopic("General", "Community", "Talk about anything", followable = true, forceFollowed = false)
            store.addTopic("Help", "Community", "Ask the community", followable = true, forceFollowed = false)
            store.addTopic("Announcements", "News", "News from the team", followable = false, forceFollowed = true)
            return CommunityServer(build(store).start(), store)
        }

        private fun <B : io.grpc.ServerBuilder<B>> bind(builder: B, store: Store): Server = builder.apply {
            listOf(
                UserServiceImpl(store), ObjectServiceImpl(store), FeedServiceImpl(store),
                NotificationServiceImpl(store), TrackingServiceImpl(store), ApiKeyServiceImpl(store),
            ).forEach { addService(ServerInterceptors.intercept(it, HeadersInterceptor)) }
        }.build()
    }
}

internal inline fun <T> Store.locked(block: Store.() -> T): T = synchronized(this) { block() }

internal fun Store.addTopic(name: String, section: String, description: String, followable: Boolean, forceFollowed: Boolean): String {
    val sectionId = sections.entries.firstOrNull { it.value == section }?.key
        ?: newId("section").also { sections[it] = section }
    val content = content { topic = topic { this.name = name; this.description = description; sectionIds += sectionId; originalLanguage = "en" } }
    return add(Kind.TOPIC, "", null, content).also { it.followable = followable; it.forceFollowed = forceFollowed }.id
}

/** The request headers of a call, in its coroutine context. */
internal class CallHeaders(val metadata: Metadata) : AbstractCoroutineContextElement(CallHeaders) {
    companion object : CoroutineContext.Key<CallHeaders>
}

private object HeadersInterceptor : CoroutineContextServerInterceptor() {
    override fun coroutineContext(call: ServerCall<*, *>, headers: Metadata): CoroutineContext = CallHeaders(headers)
}

internal suspend fun header(name: String): String? =
    currentCoroutineContext()[CallHeaders]?.metadata?.get(Metadata.Key.of(name, Metadata.ASCII_STRING_MARSHALLER))

/** Whether [user] may enter the community (see the top comment). */
internal fun Store.hasAccess(user: User?, hostAppDecision: String?): Boolean =
    user?.accessOverride ?: hostAppDecision?.toBooleanStrictOrNull() ?: communityAccess

/**
 * Runs [block] under the store's lock for the member named by the access token. With
 * [needsAccess], a member without community access is refused.
 */
internal suspend fun <T> Store.member(needsAccess: Boolean = false, block: Store.(User) -> T): T {
    val token = header("access-token")
    val hostAppDecision = header("hascommunityaccess")
    return locked {
        val user = token?.let(sessions::get)?.let(users::get)
            ?: throw refuse(Status.UNAUTHENTICATED, "Missing or unknown access token")
        if (needsAccess && !hasAccess(user, hostAppDecision)) throw refuse(Status.PERMISSION_DENIED, "No access to the community")
        block(user)
    }
}

/** Refuses strong actions of guests when the config asks for a host app login. */
internal fun Store.checkCanAct(user: User) {
    if (user.isGuest && config.clientLoginMandatory) throw refuse(Status.PERMISSION_DENIED, "Log in to do this")
}

/** Issues an access token for [user]. */
internal fun Store.session(user: User): String =
    unsignedJwt(mapOf("sub" to JsonPrimitive(user.id), "jti" to JsonPrimitive(newId("session")))).also { sessions[it] = user.id }

private val base64 = Base64.getUrlEncoder().withoutPadding()

private fun unsignedJwt(claims: Map<String, kotlinx.serialization.json.JsonElement>): String =
    listOf("""{"alg":"none","typ":"JWT"}""", JsonObject(claims).toString())
        .joinToString(".", postfix = ".") { base64.encodeToString(it.toByteArray()) }

/** The claims of an unsigned JWT, or null when they cannot be read. */
internal fun readClaims(token: String): JsonObject? = runCatching {
    Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(token.split('.')[1]))).jsonObject
}.getOrNull()

/** Whether the `exp` claim (epoch seconds) is past. */
internal fun JsonObject.expired(): Boolean =
    (get("exp") as? JsonPrimitive)?.content?.toLongOrNull()?.let { it * 1000 < System.currentTimeMillis() } ?: false
