/*
 * Keeps the SDK's user, client-user and push-notification state in an encrypted, file-backed
 * store, and moves older shared-preference data into it. SecuredDataStore offers the current
 * SecuredData as flows and one-shot reads, and sends each change through a transform lambda
 * applied to the store. The Context.dataStore delegate creates that store lazily, once per
 * process. It wires in SecuredDataSerializer's AES/CBC crypto, backed by an Android Keystore key,
 * along with a list of migrations. The migrations read the old encrypted preferences file, and the
 * legacy login migration strips leftover keys and hands any failure to logLegacyCleanupFailure.
 */
package com.dalnoren.sdk.data.local.datastore

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.datastore.core.DataMigration
import androidx.datastore.core.Serializer
import androidx.datastore.dataStoreFile
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.dalnoren.sdk.data.local.data.ClientUserData
import com.dalnoren.sdk.data.local.data.PushNotificationsData
import com.dalnoren.sdk.data.local.data.SecuredData
import com.dalnoren.sdk.data.local.data.UserData
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Thin facade over the process-wide session store. sdkScope is held but not used by any code in
 * this class.
 */
internal class SecuredDataStore(
    val context: Context,
    val sdkScope: CoroutineScope,
) {
    /**
     * Resolved through the extension delegate below, so every SecuredDataStore instance shares the
     * same underlying store, whichever Context it was given.
     */
    private val sessionStore = context.dataStore

    val data: Flow<SecuredData> get() = sessionStore.data
    /**
     * Each projection re-emits whenever any part of SecuredData changes, not only the field it
     * maps.
     */
    val userFlow: Flow<UserData?> get() = data.map { it.user }
    val clientUserFlow: Flow<ClientUserData?> get() = data.map { it.clientUser }
    val pushNotificationsFlow: Flow<PushNotificationsData?> get() = data.map { it.pushNotifications }

    /**
     * Takes one value from the flow and stops collecting, giving a point-in-time snapshot rather
     * than a subscription.
     */
    suspend fun getUser(): UserData? = userFlow.first()

    suspend fun getClientUser(): ClientUserData? = clientUserFlow.first()

    suspend fun getPushNotifications(): PushNotificationsData? = pushNotificationsFlow.first()

    /**
     * The transform gets the stored value and its result is what gets written, so it should return
     * a modified copy rather than depend on outside state.
     */
    suspend fun update(transform: (SecuredData) -> SecuredData): SecuredData =
        sessionStore.updateData { transform(it) }

    suspend fun updateUser(transform: (UserData?) -> UserData?): SecuredData =
        sessionStore.updateUser(transform)

    suspend fun updateClientUser(transform: (ClientUserData?) -> ClientUserData?): SecuredData =
        sessionStore.updateClientUser(transform)

    /**
     * Unlike the user and client-user variants, this one is built on the generic update with a
     * copy of just the pushNotifications field.
     */
    suspend fun updatePushNotifications(transform: (PushNotificationsData?) -> PushNotificationsData?): SecuredData =
        update { it.copy(pushNotifications = transform(it.pushNotifications)) }

    suspend fun clear() {
        sessionStore.clear()
    }

    object SecuredDataSerializer : Serializer<SecuredData> {
        /**
         * The transformation, block mode and padding must agree with the key spec in generateKey.
         * A cipher request that doesn't match the key's allowed modes is rejected by the keystore.
         */
        private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
        private const val ALGORITHM = "AES"
        private const val BLOCK_MODE = "CBC"
        private const val PADDING = "PKCS7Padding"
        /**
         * Kept mutable only to satisfy the Serializer contract; nothing in this object reassigns
         * it.
         */
        override var defaultValue: SecuredData = SecuredData()

        /**
         * This same crypto instance is passed to the store factory below, so reading, writing and
         * the explicit encrypt/decrypt calls all use one key path.
         */
        internal val crypto = SecuredSessionCrypto(
            apiLevel = Build.VERSION.SDK_INT,
            openKeyStore = {
                KeyStore.getInstance("AndroidKeyStore").apply {
                    // An AndroidKeyStore instance has to be loaded, with a null parameter, before
                    // it can be queried.
                    load(null)
                }
            },
            generateKey = ::generateKey,
            newCipher = { Cipher.getInstance(TRANSFORMATION) },
        )

        private fun generateKey(alias: String): SecretKey {
            val keyGenerator = KeyGenerator.getInstance(ALGORITHM, "AndroidKeyStore")
            // Randomized encryption means the keystore creates a fresh IV on each encryption and
            // refuses caller-supplied IVs. Without user authentication, the key works without the
            // device being unlocked for each use.
            val paramSpec = KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
            )
                .setBlockModes(BLOCK_MODE)
                .setEncryptionPaddings(PADDING)
                .setRandomizedEncryptionRequired(true)
                .setUserAuthenticationRequired(false)
                .build()
            keyGenerator.init(paramSpec)
            // The key is created inside the Android Keystore under the given alias; only a handle
            // comes back, never the key material.
            return keyGenerator.generateKey()
        }

        override suspend fun readFrom(input: InputStream): SecuredData =
            crypto.serializer.readFrom(input)

        override suspend fun writeTo(t: SecuredData, output: OutputStream) {
            crypto.serializer.writeTo(t, output)
        }

        fun encrypt(bytes: ByteArray): ByteArray = crypto.encrypt(bytes)

        fun decrypt(bytes: ByteArray): ByteArray = crypto.decrypt(bytes)
    }

    // Keeps the value in memory only; the streams are never touched.
    object LegacySecuredDataSerializer : Serializer<SecuredData> {
        override var defaultValue: SecuredData = SecuredData()

        /**
         * Ignores the stream and returns whatever writeTo last stored, or an empty SecuredData if
         * nothing was written.
         */
        override suspend fun readFrom(input: InputStream): SecuredData = defaultValue

        override suspend fun writeTo(t: SecuredData, output: OutputStream) {
            defaultValue = t
        }
    }

    object SecuredPreferencesMigration {
        /**
         * This name must stay identical to the literal names used in the delegate and in
         * legacyLoginDataMigration, and to the XML file name, since they all address the same
         * preferences file.
         */
        private const val ENCRYPTED_PREFERENCES_NAME = "octopus_secured_preferences"

        /**
         * Raw key names come from the plain preferences view of the file, while values are read
         * through the encrypted view built with an AES256-GCM master key.
         */
        fun create(context: Context): SharedPreferencesMigration<SecuredData> =
            securedPreferencesMigration(
                readRawKeys = {
                    context.getSharedPreferences(ENCRYPTED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                        .all.keys
                },
                openPreferences = {
                    EncryptedSharedPreferences.create(
                        context,
                        ENCRYPTED_PREFERENCES_NAME,
                        MasterKey.Builder(context)
                            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                            .setUserAuthenticationRequired(false)
                            .build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
                    ) as SharedPreferences
                },
            )
    }
}

/**
 * A single delegate object backs this property, so one store exists for the whole process no
 * matter which Context reads it.
 */
private val Context.dataStore: SessionPreservingDataStore by object :
    ReadOnlyProperty<Context, SessionPreservingDataStore> {

    @Volatile
    private var instance: SessionPreservingDataStore? = null
    // SupervisorJob keeps a failed child coroutine from cancelling the rest of the store's work on
    // the IO dispatcher.
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): SessionPreservingDataStore {
        val instanceValue = instance

        // Double-checked locking so the store is created only once.
        return instanceValue ?: synchronized(this) {
            val secondValue = instance

            secondValue ?: run {
                // The application context is used so the long-lived store never holds on to an
                // Activity.
                val applicationContext = thisRef.applicationContext

                val createdDataStore =
                    securedSessionDataStore(
                        sessionFile = applicationContext.dataStoreFile("octopus_secured_data.json"),
                        crypto = SecuredDataStore.SecuredDataSerializer.crypto,
                        scope = scope,
                        serializer = SecuredDataStore.SecuredDataSerializer,
                        migrations = buildList {
                            // The encrypted-preferences migration is added only on API levels
                            // above S (31), while the legacy login migration is always added,
                            // after it.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                                add(
                                    bestEffortMigrationCleanup(
                                        SecuredDataStore.SecuredPreferencesMigration.create(applicationContext)
                                    )
                                )
                            }
                            add(
                                legacyLoginDataMigration(
                                    applicationContext
                                )
                            )
                        },
                        forgetLegacyPreferences = {
                            clearExistingLegacyPreferences(
                                preferencesFile = File(
                                    applicationContext.filesDir.parentFile,
                                    "shared_prefs/octopus_secured_preferences.xml"
                                ),
                                clearPreferences = {
                                    applicationContext.getSharedPreferences(
                                        "octopus_secured_preferences", Context.MODE_PRIVATE
                                    ).edit().clear().commit()
                                }
                            )
                        }
                    )

                // The assignment happens only after construction, and the field is volatile, so
                // the unsynchronized read above sees either null or a finished store.
                instance = createdDataStore

                createdDataStore
            }
        }
    }
}

/**
 * Builds the migration that removes the stored magic-link request id and email from the old
 * preferences file, routing failures through logLegacyCleanupFailure.
 */
private fun legacyLoginDataMigration(context: Context): DataMigration<SecuredData> =
    legacyLoginDataMigration {
        val preferencesName = "octopus_secured_preferences"
        // The removal goes through EncryptedSharedPreferences because the stored key names are
        // encrypted. A plain-text remove of those names would not match anything.
        cleanUpLegacyLoginPreferences(
            readRawKeys = {
                context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).all.keys
            },
            removeRequest = {
                val masterKey = MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()

                EncryptedSharedPreferences.create(
                    context,
                    preferencesName,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                ).edit()
                    .remove("magic_link_request_id")
                    .remove("magic_link_request_email")
                    .commit()
            },
            clearRawPreferences = {
                context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit()
            },
            logFailure = ::logLegacyCleanupFailure
        )
    }

/**
 * Logged at warning level with the throwable attached, so the stack trace appears in logcat.
 */
fun logLegacyCleanupFailure(failure: Throwable) {
    Log.w("OctopusSecuredStorage", "Unable to clean up legacy login preferences", failure)
}
