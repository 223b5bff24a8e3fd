/*
 * Builds DataStore migrations for the secured store. One copies legacy SharedPreferences values
 * into SecuredData, one runs the legacy login data migration while the storage version is below 1,
 * and a wrapper turns cleanup failures into log calls. The SharedPreferences are opened lazily and
 * that one instance is shared between the run check and the migration view.
 */
package com.dalnoren.sdk.data.local.datastore

import android.content.SharedPreferences
import androidx.datastore.core.DataMigration
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.migrations.SharedPreferencesView
import com.dalnoren.sdk.data.local.data.ClientUserData
import com.dalnoren.sdk.data.local.data.ImageData
import com.dalnoren.sdk.data.local.data.PushNotificationsData
import com.dalnoren.sdk.data.local.data.SecuredData
import com.dalnoren.sdk.data.local.data.UserData
import com.dalnoren.sdk.data.local.data.migrateLegacyLoginData
import java.util.concurrent.CancellationException

// Imports the legacy secured preference values into the store. A user or client user already
// present in the store is kept, as is existing push notification data.
internal fun securedPreferencesMigration(
    readRawKeys: () -> Set<String>,
    openPreferences: () -> SharedPreferences,
): SharedPreferencesMigration<SecuredData> {
    // Lazy, so the preferences are opened at most once, and only after the raw key check finds
    // legacy keys.
    val preferences = lazy(openPreferences)

    return SharedPreferencesMigration(
        produceSharedPreferences = { preferences.value },
        shouldRunMigration = { data ->
            try {
                // The && short-circuits, so without legacy keys the preferences are never opened;
                // a file that opens but holds no entries also skips the migration.
                hasLegacySecuredPreferenceData(readRawKeys()) && preferences.value.all.isNotEmpty()
            } catch (cause: CancellationException) {
                // Cancellation is rethrown so the catch of Exception below cannot swallow
                // coroutine cancellation.
                throw cause
            } catch (_: Exception) {
                // Unreadable legacy preferences are treated as nothing to migrate.
                false
            }
        },
        migrate = { view, data ->
            val legacyUserId = view.getString("user_id", null)
            val legacyUserJwt = view.getString("user_jwt", null)
            val legacyClientUserId = view.getString("client_user_id", null)

            val user = if (data.user == null && data.clientUser == null && legacyUserId != null && legacyUserJwt != null) {
                // A legacy user is taken only when the store has neither a user nor a client user,
                // and only if both id and jwt were stored.
                UserData(id = legacyUserId, jwt = legacyUserJwt)
            } else {
                data.user
            }
            val clientUser = if (data.user == null && data.clientUser == null && legacyClientUserId != null) {
                // Built only when the store has no user and no client user. An avatar exists only
                // if its type key is present. A missing avatar value becomes an empty string, and
                // a type name that matches no ImageData.Type makes valueOf throw, failing the
                // migration.
                ClientUserData(
                    id = legacyClientUserId,
                    profile = ClientUserData.Profile(
                        nickname = view.getString("client_user_nickname", null),
                        bio = view.getString("client_user_bio", null),
                        avatar = view.getString("client_user_avatar_type", null)?.let { type ->
                            ImageData(
                                type = ImageData.Type.valueOf(type),
                                value = view.getString("client_user_avatar_value", null).orEmpty(),
                            )
                        },
                    ),
                )
            } else {
                data.clientUser
            }

            val pushNotifications = data.pushNotifications ?: view.getString("push_notifications_token", null)
                ?.let { token ->
                    PushNotificationsData(
                        token = token,
                        pushToken = view.getString("push_notifications_server_token", null),
                        installId = view.getString("push_notifications_server_install_id", null),
                        userId = view.getString("push_notifications_server_user_id", null),
                        localeIdentifier = view.getString("push_notifications_server_language", null),
                    )
                }

            data.copy(user = user, clientUser = clientUser, pushNotifications = pushNotifications)
        },
    )
}

/**
 * Runs migrateLegacyLoginData while storageVersion is below 1, for example 0, and runs the
 * caller's cleanUp after migration.
 */
internal fun legacyLoginDataMigration(cleanUp: () -> Unit): DataMigration<SecuredData> = object : DataMigration<SecuredData> {
    override suspend fun shouldMigrate(currentData: SecuredData): Boolean =
        currentData.storageVersion < 1

    override suspend fun migrate(currentData: SecuredData): SecuredData = migrateLegacyLoginData(currentData)

    override suspend fun cleanUp() {
        cleanUp.invoke()
    }
}

internal fun bestEffortMigrationCleanup(
    migration: DataMigration<SecuredData>,
    logFailure: (Throwable) -> Unit = ::logLegacyCleanupFailure,
): DataMigration<SecuredData> {
    // Interface delegation forwards shouldMigrate and migrate unchanged; only cleanUp is replaced.
    return object : DataMigration<SecuredData> by migration {
        override suspend fun cleanUp() {
            try {
                migration.cleanUp()
            } catch (cause: CancellationException) {
                // Cancellation still propagates; other exceptions go to logFailure, so cleanup
                // cannot fail the migration.
                throw cause
            } catch (cause: Exception) {
                // Cleanup failures are logged instead of rethrown.
                logFailure(cause)
            }
        }
    }
}
