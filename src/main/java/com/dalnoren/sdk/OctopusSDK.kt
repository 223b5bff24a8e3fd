package com.dalnoren.sdk

import android.content.Context
import android.util.Log
import coil3.ImageLoader
import com.dalnoren.sdk.data.local.database.OctopusDatabase
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.local.datastore.SessionsDataStore
import com.dalnoren.sdk.data.local.datastore.SettingsDataStore
import com.dalnoren.sdk.data.remote.client.OctopusGrpcClient
import com.dalnoren.sdk.data.remote.client.SdkIdentity
import com.dalnoren.sdk.domain.BridgeShareTokenProviderHolder
import com.dalnoren.sdk.domain.model.ClientPost
import com.dalnoren.sdk.domain.model.ClientUser
import com.dalnoren.sdk.domain.model.CommunityConfig
import com.dalnoren.sdk.domain.model.ConnectionMode
import com.dalnoren.sdk.domain.model.CreatePostScreenInfo
import com.dalnoren.sdk.domain.model.DalnoRenData
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.OctopusPost
import com.dalnoren.sdk.domain.model.OctopusReactionKind
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.domain.model.ProfileFieldsLock
import com.dalnoren.sdk.domain.model.SDKEvent
import com.dalnoren.sdk.domain.model.SyncFollowGroupAction
import com.dalnoren.sdk.domain.model.TrackerEvent
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.network.getOrNull
import com.dalnoren.sdk.domain.repository.ClientPostError
import com.dalnoren.sdk.domain.repository.ClientUserError
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository
import com.dalnoren.sdk.domain.repository.ConnectionRepository
import com.dalnoren.sdk.domain.repository.EventRepository
import com.dalnoren.sdk.domain.repository.GroupFollowUnfollowError
import com.dalnoren.sdk.domain.repository.GroupRepository
import com.dalnoren.sdk.domain.repository.LanguageRepository
import com.dalnoren.sdk.domain.repository.NotificationRepository
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.ProfileRepository
import com.dalnoren.sdk.domain.repository.ReactionsRepository
import com.dalnoren.sdk.domain.repository.RefreshEntitlementsError
import com.dalnoren.sdk.domain.repository.RootFeedRepository
import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.repository.SetReactionError
import com.dalnoren.sdk.domain.repository.TrackerRepository
import com.dalnoren.sdk.domain.repository.UserCommentRepository
import com.dalnoren.sdk.domain.repository.UserRepository
import com.dalnoren.sdk.domain.usecase.ConnectUseCase
import com.dalnoren.sdk.domain.usecase.DisconnectUseCase
import com.dalnoren.sdk.domain.usecase.OverrideDefaultLocaleUseCase
import com.dalnoren.sdk.domain.usecase.RefreshEntitlementsUseCase
import com.dalnoren.sdk.launchUntilStopped as runUntilStopped
import com.dalnoren.sdk.model.OctopusNotification
import com.dalnoren.sdk.model.getOctopusNotification
import com.dalnoren.sdk.model.isOctopusNotification as isOctopusNotificationData
import com.dalnoren.sdk.test.di.octopusTestModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * Main entry point for the Octopus Community SDK.
 *
 * This object provides lifecycle management (initialization, connection, reset) and
 * exposes reactive [Flow]s for connection state, profile, and notification count.
 * It also provides access to various repositories for direct data manipulation.
 */
object OctopusSDK {
    /** Prefix of the `link` URL of the SDK's internal deep links. */
    const val INTERNAL_DEEP_LINK_BASE_PATH = "octopus-sdk://"

    private const val LOG_TAG = "OctopusSDK"

    /** Logging hook for SDK warnings, routed to `android.util.Log.w` by default. */
    internal var logWarning: (String) -> Unit = { message -> Log.w(LOG_TAG, message) }

    /**
     * Compared with data-class equality in initialize to decide whether a call is a no-op.
     */
    data class InitializationConfiguration(
        val context: Context,
        val apiKey: String,
        val connectionMode: ConnectionMode,
        val deepLinksBasePaths: List<String>,
        val serverHost: String,
        val serverPort: Int,
    )

    /**
     * Set in publishContainer and retireContainer, each time after activeKoin has been updated.
     */
    val isInitialisedFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Indicates whether the SDK has been successfully initialized via [initialize].
     */
    val isInitialised: Boolean get() = isInitialisedFlow.value

    /**
     * Switches to the new container's flow each time activeKoin changes, cancelling the previous
     * one. While activeKoin is null nothing is emitted, but the result does not complete, because
     * activeKoin is a StateFlow; collectors resume once a container is published again.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> whileInitialised(source: (Koin) -> Flow<T>): Flow<T> =
        activeKoin.flatMapLatest { scope ->
            flow { emitWhileInitialised(scope, source) }
        }

    /** Provides access to the octopus comment repository. */
    val commentRepository: CommentRepository
        get() = koin.get<CommentRepository>()

    /** Provides access to the octopus community configuration repository. */
    val communityConfigRepository: CommunityConfigRepository
        get() = koin.get<CommunityConfigRepository>()

    /** Provides access to the octopus connection repository. */
    val connectionRepository: ConnectionRepository
        get() = koin.get<ConnectionRepository>()

    /** Provides access to the octopus event repository. */
    val eventRepository: EventRepository
        get() = koin.get<EventRepository>()

    /**
     * Assigned only in initializeContainer, after the container has been built successfully.
     */
    lateinit var koinApp: KoinApplication

    /** Provides access to the octopus notification repository. */
    val notificationRepository: NotificationRepository
        get() = koin.get()

    /** Provides access to the octopus post repository. */
    val postRepository: PostRepository
        get() = koin.get<PostRepository>()

    /** Provides access to the current user's profile repository. */
    val profileRepository: ProfileRepository
        get() = koin.get<ProfileRepository>()

    /** Provides access to the root feed repository. */
    val rootFeedRepository: RootFeedRepository
        get() = koin.get<RootFeedRepository>()

    /** Provides access to the session repository. */
    val sessionRepository: SessionRepository
        get() = koin.get<SessionRepository>()

    /** Provides access to the group repository. */
    val groupRepository: GroupRepository
        get() = koin.get<GroupRepository>()

    /** Provides access to the group repository. */
    @Deprecated("Use groupRepository", ReplaceWith("groupRepository"))
    val topicRepository: GroupRepository
        get() = groupRepository

    /** Provides access to the user repository. */
    val userRepository: UserRepository
        get() = koin.get<UserRepository>()

    /** Provides access to the user comment repository. */
    val userCommentRepository: UserCommentRepository
        get() = koin.get<UserCommentRepository>()

    /** Provides access to the octopus reactions repository. */
    val reactionsRepository: ReactionsRepository
        get() = koin.get<ReactionsRepository>()

    /** Provides access to the octopus tracker repository. */
    val trackerRepository: TrackerRepository
        get() = koin.get<TrackerRepository>()

    /** Provides access to the octopus language repository. */
    val languageRepository: LanguageRepository
        get() = koin.get<LanguageRepository>()

    /**
     * A [Flow] emitting the count of unseen notifications. Only collects while the SDK is
     * initialized.
     */
    val notSeenNotificationsCount: Flow<Int>
        get() = whileInitialised {
            // A missing profile counts as 0. distinctUntilChanged drops repeats, including an
            // equal count after a container swap.
            it.get<ProfileRepository>().profileFlow.map { profile ->
                profile?.notSeenNotificationsCount ?: 0
            }
        }.distinctUntilChanged()

    /**
     * A [Flow] emitting the simplified [OctopusProfile], derived from the connection state and
     * profile data. Only collects while the SDK is initialized.
     */
    val profile: Flow<OctopusProfile?>
        get() = whileInitialised { scope ->
            octopusProfileFlow(
                connectionRepository = scope.get<ConnectionRepository>(),
                profileRepository = scope.get<ProfileRepository>()
            )
        }

    /**
     * A [Flow] emitting Octopus events. Only collects while the SDK is initialized.
     */
    val events: Flow<OctopusEvent>
        get() = whileInitialised { scope ->
            scope.get<EventRepository>().eventsFlow.filterIsInstance<OctopusEvent>()
        }

    /**
     * A [Flow] emitting the current user's connection state. Only collects while the SDK is
     * initialized.
     */
    val connectionState: Flow<ConnectionRepository.ConnectionState>
        get() = whileInitialised { it.get<ConnectionRepository>().connectionStateFlow }

    /**
     * A [Flow] emitting whether the SDK currently has an active connection to an Octopus community.
     * Only collects while the SDK is initialized.
     */
    val isUserConnected: Flow<Boolean>
        get() = connectionState.map { it is ConnectionRepository.ConnectionState.Connected }

    /**
     * Emits null while no user config is known, which is distinct from false.
     */
    val hasAccessToCommunity: Flow<Boolean?>
        get() = whileInitialised { scope ->
            scope.get<UserRepository>().userConfigFlow.map { userConfig ->
                userConfig?.hasAccessToCommunity
            }
        }

    /**
     * A [Flow] emitting the currently known list of locally available groups.
     * Only collects while the SDK is initialized.
     */
    val groups: Flow<List<OctopusGroup>>
        get() = whileInitialised { it.get<GroupRepository>().groupsFlow }

    @Deprecated("Use groups instead", ReplaceWith("groups"))
    val topics: Flow<List<OctopusGroup>>
        get() = groups

    /**
     * Built lazily on the first access of koin before initialize, from octopusTestModule only;
     * stop() never closes it.
     */
    val koinTestApp: KoinApplication by lazy {
        koinApplication {
            modules(octopusTestModule)
        }
    }

    /**
     * The Koin instance of the current container, or of [koinTestApp] before [initialize] has
     * been called.
     */
    val koin: Koin
        get() = if (isKoinInitialised) koinApp.koin else koinTestApp.koin

    /**
     * koinApp is never cleared, so this stays true after stop(). koin then keeps returning the
     * stopped container's Koin rather than koinTestApp's.
     */
    private val isKoinInitialised: Boolean
        get() = ::koinApp.isInitialized

    /** App-provided paths used to validate public deep links and handle internal SDK deep links. */
    var appDeepLinkBasePaths: List<String> = emptyList()

    /**
     * Replaced with a fresh scope by each initializeContainer. A reference kept from before a
     * stop() points to a cancelled scope.
     */
    @Volatile
    lateinit var sdkScope: CoroutineScope

    /** Serializes container lifecycle changes ([initialize], [stop], [reset], ...). */
    internal val lifecycleLock = Any()

    /** Koin of the published container; null while the SDK is not initialized. */
    internal val activeKoin = MutableStateFlow<Koin?>(null)

    /**
     * Last FCM registration token given to [registerNotificationsToken], cleared once it has
     * been registered successfully.
     */
    internal val pendingNotificationsToken: AtomicReference<String?> = AtomicReference(null)

    /**
     * Cleared by reset(), so the next initialize with identical arguments rebuilds instead of
     * returning early.
     */
    internal var initializationConfiguration: InitializationConfiguration? = null

    /**
     * These getters resolve from koin on every access and never cache, so they follow the current
     * container, or koinTestApp before initialize.
     */
    private val grpcClient: OctopusGrpcClient
        get() = koin.get<OctopusGrpcClient>()

    private val connectUseCase: ConnectUseCase
        get() = koin.get<ConnectUseCase>()

    private val disconnectUseCase: DisconnectUseCase
        get() = koin.get<DisconnectUseCase>()

    private val imageLoader: ImageLoader
        get() = koin.get<ImageLoader>()

    internal val database: OctopusDatabase
        get() = koin.get<OctopusDatabase>()

    internal val preferencesDataStore: PreferencesDataStore
        get() = koin.get<PreferencesDataStore>()

    internal val securedDataStore: SecuredDataStore
        get() = koin.get<SecuredDataStore>()

    internal val sessionsDataStore: SessionsDataStore
        get() = koin.get<SessionsDataStore>()

    internal val settingsDataStore: SettingsDataStore
        get() = koin.get<SettingsDataStore>()

    private val overrideDefaultLocaleUseCase: OverrideDefaultLocaleUseCase
        get() = koin.get<OverrideDefaultLocaleUseCase>()

    private val refreshEntitlementsUseCase: RefreshEntitlementsUseCase
        get() = koin.get<RefreshEntitlementsUseCase>()

    /**
     * Registers the pending notifications token, if any, and clears it once registered.
     */
    internal suspend fun flushPendingNotificationsToken(repository: UserRepository = userRepository) {
        // Nothing pending, so no request is made.
        val token = pendingNotificationsToken.get() ?: return
        val result = repository.registerPushNotificationsToken(token)
        // Throws if the scope was cancelled, for example by stop(), while registering. A success
        // seen too late then does not clear the token, and it stays pending for the next
        // container.
        currentCoroutineContext().ensureActive()
        // Only clear it if no newer token was set meanwhile
        if (result is OctopusResult.Success) {
            // A failed registration leaves the token in place, so runStartupSteps retries it on
            // the next initialize.
            pendingNotificationsToken.compareAndSet(token, null)
        }
    }

    /**
     * Initializes the Octopus SDK with the necessary context and configuration. Must be called
     * before any other SDK method, typically in `Application.onCreate()`.
     *
     * Calling it again with the same [context], [apiKey], [connectionMode], [deepLinksBasePaths], and
     * [apiServer] while already initialized is a no-op. If any input changes, the previous SDK
     * container is stopped and replaced.
     *
     * @param context The application context.
     * @param apiKey Your Octopus API key.
     * @param connectionMode  Specifies how the user will connect.
     * @param deepLinksBasePaths App deep link base paths used to accept public Octopus links and
     *   rewrite `octopus-sdk://...` deep links. Empty list disables application deep link path validation.
     * @param apiServer Server selection, the default server when null.
     */
    fun initialize(
        context: Context,
        apiKey: String,
        connectionMode: ConnectionMode,
        deepLinksBasePaths: List<String> = emptyList(),
        apiServer: ApiServer? = null
    ) {
        val (serverHost, serverPort) = resolveServerEndpoint(
            apiServer,
            fallbackHost = "api.service.example",
            fallbackPort = 443,
        )
        // This when is an expression with a single SSO branch and no else, so it compiles only
        // while SSO is the only ConnectionMode subtype; a new subtype needs its own branch here.
        // The local shadows the parameter, so the rest of the method uses the copied mode.
        val connectionMode = when (connectionMode) {
            is ConnectionMode.SSO -> {
                // Make a copy to avoid any later mutations.
                val declaredFields = connectionMode.appManagedFields.toSet()
                // Storing a Set keeps the saved configuration and the no-op check independent of
                // the caller's collection. Two calls listing the same fields in a different order
                // or with duplicates produce equal configurations, so the second one is a no-op.
                connectionMode.copy(appManagedFields = declaredFields)
            }
        }
        val nextConfiguration = InitializationConfiguration(
            context = context,
            apiKey = apiKey,
            connectionMode = connectionMode,
            deepLinksBasePaths = deepLinksBasePaths.toList(), // Make a copy to avoid any later mutations.
            serverHost = serverHost,
            serverPort = serverPort,
        )
        val container: Pair<CoroutineScope, Koin>
        synchronized(lifecycleLock) {
            val currentConfiguration = initializationConfiguration
            // Both conditions are needed. After stop() or a failed build, isInitialised is false,
            // so identical arguments still rebuild. Equality is the field-by-field data-class
            // equality of InitializationConfiguration, including the context.
            if (isInitialised && currentConfiguration == nextConfiguration) {
                return
            }

            // initializeContainer takes lifecycleLock again; synchronized is reentrant, so the
            // nested hold does not deadlock.
            container = initializeContainer(deepLinksBasePaths = nextConfiguration.deepLinksBasePaths) {
                // The it passed by initializeContainer is the new SDK scope, so the module's
                // sdkScope is the scope that stop() cancels.
                koinApplication {
                    octopusSdkModules(
                        context = context,
                        sdkScope = it,
                        apiKey = apiKey,
                        serverHost = serverHost,
                        serverPort = serverPort,
                        linksHost = "redir.service.example",
                        connectionMode = nextConfiguration.connectionMode,
                    )
                }
            }
            // Stored only after initializeContainer succeeds. If it throws, the old container has
            // already been stopped and isInitialised is false, so the next call rebuilds whatever
            // configuration is stored.
            initializationConfiguration = nextConfiguration
        }
        // The launches below use this captured scope and Koin rather than sdkScope, so they stay
        // bound to this container even if another initialize replaces it first.
        val (scope, scopedKoin) = container

        // Startup steps and event bridging run as separate children of a SupervisorJob scope. The
        // bridge collection does not wait for startup, and a failure in one does not cancel the
        // other.
        scope.launchUntilStopped {
            // runStartupSteps, then the session collection for as long as the container lives.
            initializeStartup(scopedKoin, nextConfiguration, scope)
        }

        // Collects the merged flows only for their side effects. It runs until they all complete
        // or the scope is cancelled.
        scope.launchUntilStopped {
            bridgeEventJobs(scopedKoin)
                .merge()
                .collect()
        }
    }

    /**
     * The side-effect flows that live as long as one container, merged and collected by
     * [initialize]: the tracking of the logins the community asked for.
     */
    private fun bridgeEventJobs(koin: Koin): List<Flow<*>> = listOf(
        flow<Unit> { startCollectingDrivenLogin(koin) },
    )

    /** Startup work launched by [initialize] on every new container. */
    internal suspend fun runStartupSteps(
        connectionRepository: ConnectionRepository,
        userRepository: UserRepository,
        eventRepository: EventRepository,
        connectionMode: ConnectionMode,
    ) {
        // Connect as a guest when no user is stored yet
        if (connectionRepository.getUser() == null) {
            // Runs only when getUser() returns null; a stored user is left as is.
            connectionRepository.connectAsGuest()
        }
        // Register a token registerNotificationsToken() kept before this initialization.
        flushPendingNotificationsToken(userRepository)
        // Check that the FCM token matches, otherwise update.
        userRepository.checkPushNotificationsToken()
        // Emitted last, and only once the guest connection and both token steps have returned
        // without throwing.
        eventRepository.emitEvent(SDKEvent.Initialized(connectionMode = connectionMode))
    }

    /**
     * Stops the current container if any, then creates a new one with [createContainer] on a new
     * SDK scope and publishes it.
     */
    internal fun initializeContainer(
        deepLinksBasePaths: List<String> = emptyList(),
        createContainer: (CoroutineScope) -> KoinApplication,
    ): Pair<CoroutineScope, Koin> {
        // Holding the lock across stop() and the build means no other lifecycle call runs between
        // the old container closing and the new one being published.
        synchronized(lifecycleLock) {
            if (isInitialised) {
                stop()
            }

            // SupervisorJob keeps one failed child from cancelling its siblings and the scope;
            // stop() cancels the whole scope.
            val newScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
            val newKoinApp = try {
                createContainer(newScope)
            } catch (throwable: Throwable) {
                // Keep a failed container out of the SDK's published state, but propagate the
                // original initialization error to the caller.
                newScope.cancel()
                // Any previous container is already stopped at this point, so the SDK is left
                // uninitialized.
                throw throwable
            }

            // These fields are assigned before publishContainer, so anyone who sees isInitialised
            // as true can already read koinApp and sdkScope.
            koinApp = newKoinApp
            sdkScope = newScope
            appDeepLinkBasePaths = deepLinksBasePaths
            publishContainer(newKoinApp.koin)
            return newScope to newKoinApp.koin
        }
    }

    /**
     * Publishes the container to public state observers.
     */
    internal fun publishContainer(koin: Koin) {
        // activeKoin is set before the flag, so code that reacts to isInitialisedFlow turning true
        // already finds the derived flows bound to this Koin.
        activeKoin.value = koin
        isInitialisedFlow.update { true }
    }

    /**
     * Unpublishes the current container, then releases it with [releaseContainer].
     */
    internal fun retireContainer(releaseContainer: () -> Unit) {
        // Unpublishing first moves whileInitialised collectors to an empty flow before
        // releaseContainer closes the Koin they were reading from.
        activeKoin.value = null
        isInitialisedFlow.update { false }
        releaseContainer()
    }

    /**
     * The job ends when the block returns or when stop() cancels the scope; a Koin failure caused
     * by that stop is swallowed (see the top-level launchUntilStopped).
     */
    internal fun CoroutineScope.launchUntilStopped(
        block: suspend CoroutineScope.() -> Unit,
    ): Job = launch { runUntilStopped(block) }

    /**
     * Convenience function to set the user as connected with provided credentials and trigger a connection attempt.
     * Disconnect if provided [user] is null
     *
     * @param user user that will be connected
     * @param tokenProvider user JWT token provider , this way we can manage token refresh properly
     * @return [ConnectionRepository.ConnectionState] when [OctopusResult] success
     */
    suspend fun connectUser(
        user: ClientUser?,
        tokenProvider: suspend () -> String?
    ): OctopusResult<ConnectionRepository.ConnectionState, ClientUserError> {
        // A null user never reaches connectUseCase. It disconnects and always reports
        // NotConnected, without checking the disconnect outcome.
        return if (user != null) {
            when (
                val result = connectUseCase(
                    user = user,
                    tokenProvider = tokenProvider
                )
            ) {
                is OctopusResult.Success -> OctopusResult.Success(result.data.connectionState)
                is OctopusResult.Failure -> result
            }
        } else {
            disconnectUser()
            OctopusResult.Success(ConnectionRepository.ConnectionState.NotConnected)
        }
    }

    /**
     * Fetches the current entitlements from Octopus.
     */
    suspend fun refreshEntitlements(): OctopusResult<Unit, RefreshEntitlementsError> =
        refreshEntitlementsUseCase()

    /**
     * Lives outside the container, so it survives stop() and re-initialization.
     * setGroupAccessDeniedCallback takes a non-null callback, so once set it can be replaced but
     * not cleared.
     */
    private var _groupAccessDeniedCallback: ((String) -> Unit)? = null

    /** Callback receiving the id of a group the user was denied access to. */
    val groupAccessDeniedCallback: ((String) -> Unit)?
        get() = _groupAccessDeniedCallback

    fun setGroupAccessDeniedCallback(callback: (String) -> Unit) {
        _groupAccessDeniedCallback = callback
    }

    /**
     * Installs the provider the SDK invokes to obtain a bridge share token for a given key.
     * The provider returns the token, or null when unavailable.
     */
    fun setBridgeShareTokenProvider(provider: suspend (appCode: String) -> String?) {
        // Resolved from koin at call time, so before initialize this reaches koinTestApp's holder.
        koin.get<BridgeShareTokenProviderHolder>().setTokenProvider(provider)
    }

    /**
     * The provider of the post being created from the host app (see [CreatePostScreenInfo]), kept
     * in the same holder as [setBridgeShareTokenProvider]. The holder cannot be emptied, so null
     * installs a provider without a token, which the post repository treats like no provider.
     */
    internal var bridgeShareTokenProvider: (suspend (String) -> String?)?
        get() = koin.get<BridgeShareTokenProviderHolder>().provider
        set(value) = koin.get<BridgeShareTokenProviderHolder>().setTokenProvider(value ?: { _ -> null })

    /**
     * Disconnects the currently connected user.
     */
    suspend fun disconnectUser() {
        disconnectUseCase()
    }

    /**
     * Resets the Octopus SDK: emits [SDKEvent.Disconnected], clears the local data and the image
     * caches.
     */
    suspend fun reset() {
        if (!isInitialised) return

        // The running container is kept. Only the no-op check in initialize is defeated, so the
        // next initialize always replaces the container.
        synchronized(lifecycleLock) {
            initializationConfiguration = null
        }

        // Emitted before clearing, while the local data is still present.
        eventRepository.emitEvent(SDKEvent.Disconnected)

        // Cleared in this order. A store that throws leaves the stores after it and the image
        // caches untouched.
        withContext(Dispatchers.IO) {
            resetStores()
        }
        // memoryCache and diskCache are nullable on Coil's ImageLoader, so a cache that is not
        // configured is skipped.
        imageLoader.memoryCache?.clear()
        imageLoader.diskCache?.clear()
    }

    /**
     * Switches the active Octopus community. If the SDK is already initialized, it is first
     * [reset]. Then the community is re-initialized with the new
     * [apiKey], [connectionMode], and [deepLinksBasePaths].
     *
     * @param context The application context.
     * @param apiKey Your Octopus API key for the new community.
     * @param connectionMode Specifies how the user will connect.
     * @param deepLinksBasePaths App deep link base paths used to accept public Octopus links and
     *   rewrite `octopus-sdk://...` deep links. Empty list disables application deep link path validation.
     * @param apiServer Server selection, the default server when null.
     */
    suspend fun switchCommunity(
        context: Context,
        apiKey: String,
        connectionMode: ConnectionMode,
        deepLinksBasePaths: List<String> = emptyList(),
        apiServer: ApiServer? = null,
    ) {
        // reset() clears initializationConfiguration, so the initialize below always builds a new
        // container, even for the same arguments.
        if (isInitialised) reset()
        // initialize returns once the container is published. Startup steps such as the guest
        // connection run concurrently and may still be running when the fetch below starts.
        initialize(context, apiKey, connectionMode, deepLinksBasePaths, apiServer)
        // Fetch the new community's configuration once initialized
        communityConfigRepository.fetchCommunityConfig()
    }

    /**
     * Updates and returns the count of unseen notifications for the current user.
     */
    suspend fun updateNotSeenNotificationsCount() =
        profileRepository.fetchNotificationsBadge()

    /**
     * Registers a Firebase Cloud Messaging (FCM) registration token for the current user.
     * This token is used to send push notifications to this device.
     *
     * @param fcmRegistrationToken The FCM registration token.
     */
    fun registerNotificationsToken(fcmRegistrationToken: String) {
        // The lock keeps isInitialised, koinApp and sdkScope consistent with a concurrent
        // initialize or stop.
        synchronized(lifecycleLock) {
            // Kept until registered, so a token given before initialization is not lost
            pendingNotificationsToken.set(fcmRegistrationToken)
            if (!isInitialised) {
                logWarning(
                    "OctopusSDK.registerNotificationsToken() was called while the SDK is not " +
                        "initialized (initialize() has not been called yet, or stop() has been " +
                        "called since). The token has been kept and will be registered as soon as " +
                        "OctopusSDK.initialize() runs, so push notifications are not lost. Call " +
                        "OctopusSDK.initialize() early in your application lifecycle (typically " +
                        "Application.onCreate()) to register it immediately instead."
                )
                return
            }
            // Captured under the lock so the coroutine uses this container's repository even if
            // the container is replaced before it runs.
            val currentKoin = koinApp.koin
            // Two quick calls launch two flushes. Each clears only its own token, so the newest
            // token stays pending until its own registration succeeds.
            sdkScope.launchUntilStopped {
                flushNotificationsToken(currentKoin)
            }
        }
    }

    /**
     * Checks if the provided data map is an Octopus notification payload.
     *
     * @param data The data map from an FCM message.
     * @return `true` if it's an Octopus notification, `false` otherwise.
     */
    fun isOctopusNotification(data: Map<String, String>) =
        data.isOctopusNotificationData()

    /**
     * Attempts to parse an [OctopusNotification] from the provided data map.
     *
     * @param data The data map from an FCM message.
     * @return The parsed [OctopusNotification], or `null` if the data is not an Octopus notification
     * or if parsing fails.
     */
    fun getOctopusNotification(data: Map<String, String>) =
        data.getOctopusNotification()

    /**
     * Override the community access.
     *
     * @param  hasAccess  Whether the user has access to the community
     * @return [OctopusResult]
     */
    suspend fun overrideCommunityAccess(hasAccess: Boolean) =
        userRepository.overrideCommunityAccess(hasAccess = hasAccess)

    /**
     * Held by the object rather than by a container, so a value set by setSdkFamily survives
     * stop() and re-initialization.
     */
    @Volatile
    internal var sdkIdentity: SdkIdentity = SdkIdentity.NATIVE

    /**
     * Configures the SDK family used for client identification.
     *
     * Wrappers should call this during initialization.
     *
     * This must not be called by native Octopus mobile applications.
     *
     * @param family The wrapper SDK family
     * @param version Pass the wrapper SDK version (e.g. "1.0.0")
     */
    fun setSdkFamily(family: SdkFamily, version: String) {
        sdkIdentity = SdkIdentity(family.coreValue, version)
    }

    /**
     * Overrides profile field lock settings for testing/debugging without connecting to a real community.
     *
     * > Only for testing
     *
     * @param lock [ProfileFieldsLock] configuration to apply
     */
    fun debugOverrideProfileFieldsLock(lock: ProfileFieldsLock?) {
        communityConfigRepository.debugOverrideProfileFieldsLock(lock)
    }

    /**
     * Overrides content options for testing/debugging without connecting to a real community.
     *
     * > Only for testing
     *
     * @param options [CommunityConfig.ContentOptions] configuration to apply
     */
    fun debugOverrideContentOptions(options: CommunityConfig.ContentOptions?) {
        communityConfigRepository.debugOverrideContentOptions(options)
    }

    /**
     * Overrides whether the client user id should be exposed on octopus object.
     *
     * > Only for testing
     *
     * @param enabled Assign true to enable, false to disable.
     */
    fun debugOverrideExposeClientUserId(enabled: Boolean?) {
        communityConfigRepository.debugOverrideExposeClientUserId(enabled)
    }

    /**
     * Overrides terms acceptance mode for testing/debugging without connecting to a real community.
     *
     * > Only for testing
     *
     * @param mode [CommunityConfig.TermsAcceptanceMode] to apply
     */
    fun debugOverrideTermsAcceptanceMode(mode: CommunityConfig.TermsAcceptanceMode?) {
        communityConfigRepository.debugOverrideTermsAcceptanceMode(mode)
    }

    /**
     * Overrides forceNicknameChoice for testing/debugging without connecting to a real community.
     *
     * > Only for testing
     *
     * @param enabled Assign true to enable, false to disable.
     */
    fun debugOverrideForceNicknameChoice(enabled: Boolean?) {
        communityConfigRepository.debugOverrideForceNicknameChoice(enabled)
    }

    /**
     * Overrides consent texts for testing/debugging without connecting to a real community.
     *
     * > Only for testing
     *
     * @param texts [CommunityConfig.ConsentTexts] to apply
     */
    fun debugOverrideConsentTexts(texts: CommunityConfig.ConsentTexts?) {
        communityConfigRepository.debugOverrideConsentTexts(texts)
    }

    /**
     * Sends a user-defined tracker event to Octopus.
     */
    suspend fun track(event: TrackerEvent.Custom) {
        trackerRepository.trackCustomEvent(event)
    }

    /**
     * Declares whether the current user has access to the community.
     *
     * Must be called after the SDK has been initialized.
     *
     * @param hasAccess true if the user has access to the community, false otherwise. null unset the value.
     */
    fun trackAccessToCommunity(hasAccess: Boolean?) {
        synchronized(lifecycleLock) {
            if (!isInitialised) {
                logWarning(
                    "OctopusSDK.trackAccessToCommunity() was called while the SDK is not " +
                        "initialized (initialize() has not been called yet, or stop() has been " +
                        "called since), so it did nothing. Call it once OctopusSDK.initialize() " +
                        "has run — observe OctopusSDK.isInitialisedFlow if your A/B assignment " +
                        "is resolved earlier."
                )
                return
            }

            // null is forwarded to the client unchanged but emits no event; only a declared true
            // or false is reported.
            grpcClient.hasAccessToCommunity = hasAccess
            if (hasAccess != null) {
                sdkScope.launchUntilStopped {
                    eventRepository
                        .emitEvent(
                            SDKEvent.AccessToCommunityDeclared(
                                hasAccessToCommunity = hasAccess,
                            )
                        )
                }
            }
        }
    }

    suspend fun overrideDefaultLocale(locale: Locale?) {
        overrideDefaultLocaleUseCase(locale)
    }

    /**
     * Fetches Octopus groups locally available.
     * New list observed from [groups] flow.
     */
    suspend fun fetchGroups() = groupRepository.fetchGroups()

    /**
     * Fetches Octopus groups locally available.
     * New list observed from [groups] flow.
     */
    @Deprecated("Use fetchGroups() instead", ReplaceWith("fetchGroups()"))
    suspend fun fetchTopics() = fetchGroups()

    /**
     * Convenience function to follow a group by its ID. The locally available group list is refreshed if the group is unknown.
     *
     * Returns [OctopusResult.Failure.InvalidArguments] when the provided [groupId] is missing after
     * refreshing the local group list.
     *
     * @param groupId The unique ID of the group to follow
     * @return [OctopusResult] indicating success or failure. Failure contains a [GroupFollowUnfollowError].
     */
    suspend fun followGroup(groupId: String): OctopusResult<Unit, GroupFollowUnfollowError> =
        followTopic(topicId = groupId)

    /**
     * Convenience function to unfollow a group by its ID. The locally available group list is refreshed if the group is unknown.
     *
     * Returns [OctopusResult.Failure.InvalidArguments] when:
     * - The provided [groupId] is missing after refreshing the local group list,
     * - It is the user's last followed group.
     *
     * @param groupId The unique ID of the group to unfollow
     * @return [OctopusResult] indicating success or failure. Failure contains a [GroupFollowUnfollowError].
     */
    suspend fun unfollowGroup(groupId: String): OctopusResult<Unit, GroupFollowUnfollowError> =
        unfollowTopic(topicId = groupId)

    /**
     * Applies follow intentions to the groups.
     */
    suspend fun syncFollowGroups(actions: List<SyncFollowGroupAction>) =
        groupRepository.syncFollowGroups(actions)

    /**
     * Convenience function to follow a topic by its ID. The locally available topic list is refreshed if the topic is unknown.
     *
     * This function finds the topic by ID and delegates the follow action to [GroupRepository.setFollowed].
     *
     * @param topicId The unique ID of the topic to follow.
     * @return [OctopusResult] indicating success or failure. Failure contains a [GroupFollowUnfollowError].
     */
    @Deprecated("Use followGroup(groupId) instead", ReplaceWith("followGroup(topicId)"))
    suspend fun followTopic(topicId: String): OctopusResult<Unit, GroupFollowUnfollowError> {
        // Reads only the current local value. The group list is fetched only when the id is
        // unknown locally.
        var topic = groupRepository.getGroupFlow(topicId).first()

        if (topic == null) {
            when (val groupsResult = groupRepository.fetchGroups()) {
                // Groups list refresh failed, propagate topic list error
                is OctopusResult.Failure -> return groupsResult

                is OctopusResult.Success -> {
                    topic = groupRepository.getGroupFlow(topicId).first()
                    // If still null after refresh, topic doesn't exist
                    if (topic == null) {
                        return OctopusResult.Failure.InvalidArguments(
                            GroupFollowUnfollowError.MissingGroup(
                                "Group not found: $topicId"
                            )
                        )
                    }
                }
            }
        }

        return groupRepository.setFollowed(group = topic, followed = true)
    }

    /**
     * Convenience function to unfollow a topic by its ID. The locally available topic list is refreshed if the topic is unknown.
     *
     * This function finds the topic by ID and delegates the unfollow action to [GroupRepository.setFollowed].
     * It also checks if it's not the last followed topic before attempting to unfollow.
     *
     * @param topicId The unique ID of the topic to unfollow.
     * @return [OctopusResult] indicating success or failure. Failure contains a [GroupFollowUnfollowError].
     */
    @Deprecated("Use unfollowGroup(groupId) instead", ReplaceWith("unfollowGroup(topicId)"))
    suspend fun unfollowTopic(topicId: String): OctopusResult<Unit, GroupFollowUnfollowError> {
        var topic = groupRepository.getGroupFlow(topicId).first()

        if (topic == null) {
            when (val groupsResult = groupRepository.fetchGroups()) {
                // Groups list refresh failed, propagate topic list error
                is OctopusResult.Failure -> return groupsResult

                is OctopusResult.Success -> {
                    topic = groupRepository.getGroupFlow(topicId).first()
                    // If still null after refresh, topic doesn't exist
                    if (topic == null) {
                        return OctopusResult.Failure.InvalidArguments(
                            GroupFollowUnfollowError.MissingGroup(
                                "Group not found: $topicId"
                            )
                        )
                    }
                }
            }
        }

        // Check if this is the last followed topic
        val followedCount = groupRepository.groupsFlow.first().count { it.isFollowed }
        // Counts every followed group in the local list. The call fails only when topicId is
        // itself followed and is the last followed group.
        if (topic.isFollowed && followedCount <= 1) {
            return OctopusResult.Failure.InvalidArguments(
                GroupFollowUnfollowError.LastFollowedGroup(
                    message = "Cannot unfollow the last followed group",
                )
            )
        }

        return groupRepository.setFollowed(group = topic, followed = false)
    }

    // region POST
    /**
     * Sets a reaction for a given post.
     *
     * @param reaction The [OctopusReactionKind] to set, null to remove the user's reaction.
     * @param postId The ID of the post to react to.
     * @return [OctopusResult] indicating success or failure. Failure contains a [SetReactionError].
     */
    suspend fun setReaction(
        reaction: OctopusReactionKind?,
        postId: String,
    ): OctopusResult<Unit, SetReactionError> =
        when (val result = postRepository.setReaction(reaction, postId)) {
            is OctopusResult.Success -> OctopusResult.Success(Unit)
            is OctopusResult.Failure -> result
        }

    // endregion POST

    // region ClientObject

    /**
     * Gets a flow of the posts linked to a clientObjectId.
     *
     * @param clientObjectId The ID of the app's client object which the posts are attached to.
     *
     * @return a Flow<OctopusPost?> to observe post changes.
     */
    fun getClientObjectRelatedPostFlow(clientObjectId: String): Flow<OctopusPost?> =
        postRepository.getClientObjectPostFlow(clientObjectId)

    /**
     * Fetches or creates a post linked to a clientObjectId.
     *
     * @param clientPost          The client object which the posts are attached to
     * @param tokenProvider         token provider, called with a String key
     *
     * @return an [OctopusResult] with a [OctopusPost] or an error if it failed.
     */
    suspend fun fetchOrCreateClientObjectRelatedPost(
        clientPost: ClientPost,
        tokenProvider: (suspend (String) -> String?)? = null,
    ): OctopusResult<OctopusPost, ClientPostError> =
        postRepository.fetchOrCreateClientObjectPost(clientPost, tokenProvider)

    // endregion ClientObject

    // region CommunityDataFlow
    /**
     * Gets a flow of community data for a given user ID.
     *
     * @param userId The ID of the user.
     * @return a [Flow] to observe community data changes.
     */
    fun communityDataFlow(userId: String): Flow<DalnoRenData?> =
        profileRepository.getProfileFlow(userId).map { profile ->
            profile?.let { toDalnoRenData(it) }
        }

    /**
     * Returns a flow of community data looked up by the client-provided user id.
     *
     * @param clientUserId the client-provided id of the user.
     * @return a flow emitting the matching community data, or null if unknown.
     */
    fun communityDataFlowByClientUserId(clientUserId: String): Flow<DalnoRenData?> = flow {
        // A cold, single-value flow: each collection performs a new lookup, and a failed lookup
        // emits null just like an unknown user.
        emit(fetchCommunityDataByClientUserId(clientUserId))
    }

    /**
     * Fetches community data for a given user ID.
     *
     * @param userId The ID of the user.
     * @return [DalnoRenData] or null.
     */
    @Deprecated(
        message = "Use fetchCommunityDataResult(userId) to distinguish unknown members from lookup failures",
        level = DeprecationLevel.WARNING,
    )
    /**
     * getOrNull turns both a failure and an unknown user into null.
     */
    suspend fun fetchCommunityData(userId: String): DalnoRenData? {
        return fetchCommunityDataResult(userId).getOrNull()
    }

    /**
     * Fetches community data for a given user ID, preserving missing-user and error semantics.
     */
    suspend fun fetchCommunityDataResult(userId: String) =
        when (val result = profileRepository.fetchProfile(userId)) {
            is OctopusResult.Success -> OctopusResult.Success(
                result.data?.let { profile -> toDalnoRenData(profile) }
            )
            is OctopusResult.Failure -> result
        }

    /**
     * Resolves community data from the client-provided user id.
     *
     * @param clientUserId the client-provided id of the user.
     * @return [DalnoRenData] or null.
     */
    @Deprecated(
        message = "Use fetchCommunityDataByClientUserIdResult(clientUserId) to distinguish unknown members from lookup failures",
        level = DeprecationLevel.WARNING,
    )
    suspend fun fetchCommunityDataByClientUserId(clientUserId: String): DalnoRenData? = fetchCommunityDataByClientUserIdResult(clientUserId).getOrNull()

    /**
     * Resolves community data from the client-provided user id, preserving missing-user
     * and error semantics.
     */
    suspend fun fetchCommunityDataByClientUserIdResult(clientUserId: String) =
        when (val result = profileRepository.fetchProfileByClientUserId(clientUserId)) {
            is OctopusResult.Success -> OctopusResult.Success(
                result.data?.let { profile -> toDalnoRenData(profile) }
            )
            is OctopusResult.Failure -> result
        }

    /** A member's community figures: the level and score are given only with a level. */
    private fun toDalnoRenData(profile: Profile) = DalnoRenData(
        userId = profile.userId,
        messageCount = profile.messageCount,
        gamification = profile.gamificationLevelIndex?.let { DalnoRenData.Gamification(it, profile.gamificationScore) },
    )
    // endregion CommunityDataFlow

    /** Stops all SDK activities, cancels the main coroutine scope, and closes the Koin application. */
    fun stop() {
        synchronized(lifecycleLock) {
            if (!isInitialised) return
            // tryEmitEvent does not suspend, because stop() is not a suspend function. The event
            // is sent before the container holding the repository is closed.
            eventRepository.tryEmitEvent(SDKEvent.Stopped)
            retireContainer {
                // Guarded because reading an unassigned lateinit field throws.
                if (::sdkScope.isInitialized) sdkScope.cancel()
                if (isKoinInitialised) koinApp.close()
            }
        }
    }
}
