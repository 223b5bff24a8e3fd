package com.dalnoren.sdk.data.local.datastore

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.datastore.core.Serializer
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.dalnoren.sdk.data.local.data.ClientUserData
import com.dalnoren.sdk.data.local.data.PushNotificationsData
import com.dalnoren.sdk.data.local.data.SecuredData
import com.dalnoren.sdk.data.local.data.UserData
import java.io.InputStream
import java.io.OutputStream
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class SecuredDataStore(
    val context: Context,
    val sdkScope: CoroutineScope,
) {
    private val sessionStore = context.dataStore

    val data: Flow<SecuredData> get() = sessionStore.data
    val userFlow: Flow<UserData> get() = data.map { it.user }
    val clientUserFlow: Flow<ClientUserData> get() = data.map { it.clientUser }
    val pushNotificationsFlow: Flow<PushNotificationsData> get() = data.map { it.pushNotifications }

    suspend fun getUser(): UserData = userFlow.first()

    suspend fun getClientUser(): ClientUserData = clientUserFlow.first()

    suspend fun getPushNotifications(): PushNotificationsData = pushNotificationsFlow.first()

    /**
     * The transform runs inside DataStore's updateData, which applies updates one at a time to the
     * latest stored value.
     */
    suspend fun update(transform: (SecuredData) -> SecuredData): SecuredData =
        sessionStore.updateData { transform(it) }

    suspend fun updateUser(transform: (UserData) -> UserData): SecuredData =
        sessionStore.updateUser(transform)

    suspend fun updateClientUser(transform: (ClientUserData) -> ClientUserData): SecuredData =
        sessionStore.updateClientUser(transform)

    /**
     * The read and the write happen in one update, so a concurrent update cannot be lost between
     * them.
     */
    suspend fun updatePushNotifications(transform: (PushNotificationsData) -> PushNotificationsData): SecuredData =
        update { it.copy(pushNotifications = transform(it.pushNotifications)) }

    suspend fun clear() {
        sessionStore.clear()
    }

    object SecuredDataSerializer : Serializer<SecuredData> {
        /**
         * Must name the same block mode and padding as the key spec below, or initialising the
         * cipher with the keystore key fails.
         */
        private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
        private const val ALGORITHM = "AES"
        private const val BLOCK_MODE = "CBC"
        private const val PADDING = "PKCS7Padding"
        override var defaultValue: SecuredData = SecuredData()

        internal val crypto = SecuredSessionCrypto(
            currentSdkInt = Build.VERSION.SDK_INT,
            loadKeyStore = {
                KeyStore.getInstance("AndroidKeyStore").apply {
                    // The Android keystore has no file or password, so it is loaded with null
                    // before any key can be read from it.
                    load(null)
                }
            },
            generateKey = ::generateKey,
            newCipher = { Cipher.getInstance(TRANSFORMATION) },
        )

        private fun generateKey(alias: String): SecretKey {
            val keyGenerator = KeyGenerator.getInstance(ALGORITHM, "AndroidKeyStore")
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
        /**
         * Shared by every store that uses this serializer and lost when the process ends.
         */
        override var defaultValue: SecuredData = SecuredData()

        /**
         * Returns the last value written, or an empty SecuredData before any write.
         */
        override suspend fun readFrom(input: InputStream): SecuredData = defaultValue

        override suspend fun writeTo(t: SecuredData, output: OutputStream) {
            defaultValue = t
        }
    }

    object SecuredPreferencesMigration {
        private const val ENCRYPTED_PREFERENCES_NAME = "octopus_secured_preferences"

        fun create(context: Context): SharedPreferencesMigration<SecuredData> =
            securedPreferencesMigration(
                sharedPreferences = {
                    context.getSharedPreferences(ENCRYPTED_PREFERENCES_NAME, Context.MODE_PRIVATE)
                        .all.keys
                },
                encryptedPreferences = {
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
