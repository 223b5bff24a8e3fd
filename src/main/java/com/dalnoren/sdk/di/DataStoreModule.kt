/*
 * Registers four data-store singletons in a Koin module, each built on first injection from the
 * Koin Android context and the one SDK coroutine scope passed in.
 */
package com.dalnoren.sdk.di

import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.datastore.SecuredDataStore
import com.dalnoren.sdk.data.local.datastore.SessionsDataStore
import com.dalnoren.sdk.data.local.datastore.SettingsDataStore
import kotlinx.coroutines.CoroutineScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

internal fun dataStoreModule(
    sdkScope: CoroutineScope
): Module = module {
        // androidContext() only resolves if Koin was started with an Android context; otherwise
        // creating any of these stores fails.
        single { PreferencesDataStore(androidContext(), sdkScope) }
        single { SecuredDataStore(androidContext(), sdkScope) }
        single { SessionsDataStore(androidContext(), sdkScope) }
        single { SettingsDataStore(androidContext(), sdkScope) }
    }
