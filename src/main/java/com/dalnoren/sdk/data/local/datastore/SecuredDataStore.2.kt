package com.dalnoren.sdk.data.local.datastore

import android.content.Context
import android.os.Build
import android.util.Log
import androidx.datastore.DataStoreFile
import androidx.datastore.core.DataMigration
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.dalnoren.sdk.data.local.data.SecuredData
import java.io.File
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal val Context.dataStore: SessionPreservingDataStore by object :
    ReadOnlyProperty<Context, SessionPreservingDataStore> {

    @Volatile
    private var instance: SessionPreservingDataStore? = null
    // One scope for the single store; SupervisorJob keeps one failed child from cancelling the
    // rest.
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): SessionPreservingDataStore {
        // Read the volatile field once so the fast path needs no lock and a single volatile read.
        val instanceValue = instance

        // Double-checked locking so the store is created only once.
        return instanceValue ?: synchronized(this) {
            // Re-read under the lock, since another thread may have created the store while this
            // one waited.
            val secondValue = instance

            secondValue ?: run {
                // The application context is held so this process-wide instance never keeps an
                // Activity alive.
                val applicationContext = thisRef.applicationContext

                val createdDataStore =
                    securedSessionDataStore(
                        file = DataStoreFile.dataStoreFile(
                            applicationContext,
                            "octopus_secured_data.json"
                        ),
                        crypto = SecuredDataStore.SecuredDataSerializer.crypto,
                        coroutineScope = scope,
                        serializer = SecuredDataStore.SecuredDataSerializer,
                        migrations = buildList {
                            // Only on API levels above S is the secured preferences migration
                            // registered; on S and below just the legacy login migration runs.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
                                add(
                                    SecuredDataStore.SecuredPreferencesMigration.create(applicationContext)
                                        .bestEffortMigrationCleanup()
                                )
                            }
                            // Always added, and listed after the secured preferences migration, so
                            // DataStore runs it second when both are present.
                            add(
                                legacyLoginDataMigration(
                                    applicationContext
                                )
                            )
                        },
                        onResetCompleted = {
                            clearExistingLegacyPreferences(
                                preferencesFile = File(
                                    applicationContext.filesDir.parentFile,
                                    "shared_prefs/octopus_secured_preferences.xml"
                                ),
                                clear = {
                                    applicationContext.getSharedPreferences(
                                        "octopus_secured_preferences", Context.MODE_PRIVATE
                                    ).edit().clear().commit()
                                }
                            )
                        }
                    )

                // Assigned only after construction finishes, so other threads never see a partly
                // built store through the volatile field.
                instance = createdDataStore

                createdDataStore
            }
        }
    }
}

private fun legacyLoginDataMigration(context: Context): DataMigration<SecuredData> =
    legacyLoginDataMigration {
        // Same preferences name that onResetCompleted clears.
        val preferencesName = "octopus_secured_preferences"
        cleanUpLegacyLoginPreferences(
            legacyPreferenceNames = {
                context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).all.keys
            },
            deleteLegacyPreferencesFile = {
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
            resetLegacyPreferences = {
                context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
                    .edit()
                    .clear()
                    .commit()
            },
            onCleanupFailure = ::logLegacyCleanupFailure
        )
    }

fun logLegacyCleanupFailure(failure: Throwable) {
    // The throwable is passed so the warning keeps its stack trace.
    Log.w("OctopusSecuredStorage", "Unable to clean up legacy login preferences", failure)
}
