/*
 * Keeps a few SDK preferences in a Jetpack DataStore: an install id, a community start count, a
 * gamification-sheet flag and an optional locale override. The first three are read once,
 * blocking, when the object is built, and kept in fields. Their getters return those fields. Their
 * setters update the field at once and launch the disk write on sdkScope, so reads never wait for
 * I/O. The locale override is never cached and always goes through the DataStore flow and
 * suspending edits.
 */
package com.dalnoren.sdk.data.local.datastore

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/** One store per process for the file, whichever context asks. */
private val Context.dataStore by preferencesDataStore("octopus_preferences")

internal class PreferencesDataStore(
    val context: Context,
    val sdkScope: CoroutineScope,
) {
    /**
     * Blocks the constructing thread until DataStore emits. It must stay above the fields below,
     * which initialize from this snapshot in declaration order.
     */
    private val initialData = getData()

    private var installId: String? = initialData[Keys.INSTALL_ID]
    fun getInstallId(): String? = installId
    fun setInstallId(value: String?) {
        installId = value
        edit {
            if (value != null) it[Keys.INSTALL_ID] = value else it.remove(Keys.INSTALL_ID)
        }
    }

    /**
     * A missing key reads as 0, the same value clear writes.
     */
    private var communityStartCount: Int = initialData[Keys.COMMUNITY_START_COUNT] ?: 0
    fun getCommunityStartCount(): Int = communityStartCount
    fun setCommunityStartCount(value: Int) {
        communityStartCount = value
        edit { it[Keys.COMMUNITY_START_COUNT] = value }
    }

    private var hasDisplayedGamificationSheet: Boolean =
        initialData[Keys.HAS_DISPLAYED_GAMIFICATION_SHEET] ?: false
    fun getHasDisplayedGamificationSheet(): Boolean = hasDisplayedGamificationSheet
    fun setHasDisplayedGamificationSheet(value: Boolean) {
        hasDisplayedGamificationSheet = value
        edit { it[Keys.HAS_DISPLAYED_GAMIFICATION_SHEET] = value }
    }

    val dataFlow: Flow<Preferences>
        get() = context.dataStore.data

    val overriddenLocaleIdentifierFlow: Flow<String?>
        get() = context.dataStore.data.map { it[Keys.OVERRIDDEN_LOCALE_IDENTIFIER] }

    // Falls back to the device locale when no locale has been overridden
    val localeIdentifierFlow: Flow<String>
        get() = overriddenLocaleIdentifierFlow.map { it ?: Locale.getDefault().toLanguageTag() }

    /**
     * Yields the stored override or, when none is set, the device's language tag, such as "en-US".
     */
    suspend fun getLocaleIdentifier(): String = localeIdentifierFlow.first()

    suspend fun setOverriddenLocaleIdentifier(identifier: String?) {
        context.dataStore.edit {
            if (identifier != null) {
                it[Keys.OVERRIDDEN_LOCALE_IDENTIFIER] = identifier
            } else {
                it.remove(Keys.OVERRIDDEN_LOCALE_IDENTIFIER)
            }
        }
    }

    /**
     * Returns at once with the write's Job, so a caller that needs the value on disk can join it.
     */
    fun edit(transform: suspend (MutablePreferences) -> Unit): Job {
        return sdkScope.launch { context.dataStore.edit(transform) }
    }

    /**
     * The first three calls only launch their writes, so only the locale removal is certain to
     * have finished when this returns.
     */
    suspend fun clear() {
        setInstallId(null)
        setCommunityStartCount(0)
        setHasDisplayedGamificationSheet(false)
        setOverriddenLocaleIdentifier(null)
    }

    fun getData(): Preferences = runBlocking { dataFlow.first() }

    /**
     * These strings are the stored key names, so renaming one leaves earlier saved values unread.
     */
    private object Keys {
        val INSTALL_ID = stringPreferencesKey("install_id")
        val COMMUNITY_START_COUNT = intPreferencesKey("community_start_count")
        val HAS_DISPLAYED_GAMIFICATION_SHEET = booleanPreferencesKey("has_displayed_gamification_sheet")
        val OVERRIDDEN_LOCALE_IDENTIFIER = stringPreferencesKey("overridden_locale_identifier")
    }
}
