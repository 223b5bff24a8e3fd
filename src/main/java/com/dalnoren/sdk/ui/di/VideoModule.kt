/*
 * Registers Koin bindings for media playback: one disk-backed media cache and a Player factory
 * whose ExoPlayer reads through that cache, fetching from DefaultDataSource on a miss. The cache
 * is created once and released when Koin closes the definition, and closingOnRelease makes that
 * release also close its database provider. Each Player request builds a new player, but all of
 * them share the one cache. A separate module supplies an idle stub Player in place of ExoPlayer.
 */
package com.dalnoren.sdk.ui.di

import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import java.io.File
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.koin.dsl.onClose

internal val octopusVideoModule = module {
    // This is a single so that every player shares one SimpleCache, because Media3 does not let
    // two SimpleCache instances open the same directory at once.
    single<Cache> {
        val databaseProvider = StandaloneDatabaseProvider(androidContext())
        // LRU cache eviction, limited to 500MB
        SimpleCache(
            /* cacheDir = */
            File(androidContext().cacheDir, "octopus_medias_cache"),
            /* evictor = */
            LeastRecentlyUsedCacheEvictor(524_288_000L),
            /* databaseProvider = */
            databaseProvider,
        ).closingOnRelease {
            // Close the database provider when the cache is released
            databaseProvider.close()
        }
    } onClose {
        // The onClose argument is nullable, so the safe call skips release when there is no
        // instance.
        it?.release()
    }
    // As a factory, each get<Player>() builds a separate ExoPlayer that its caller must release.
    // Buffering keeps at least 1 s and at most 50 s of media, and starts or resumes playback once
    // 1 s is buffered.
    factory<Player> {
        ExoPlayer.Builder(androidContext())
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(
                    /* dataSourceFactory = */
                    CacheDataSource
                        .Factory()
                        .setCache(get())
                        .setUpstreamDataSourceFactory(DefaultDataSource.Factory(androidContext()))
                )
            )
            // Custom buffer durations
            .setLoadControl(
                DefaultLoadControl.Builder()
                    .setBufferDurationsMs(
                        1.seconds.toInt(DurationUnit.MILLISECONDS),
                        50.seconds.toInt(DurationUnit.MILLISECONDS),
                        1.seconds.toInt(DurationUnit.MILLISECONDS),
                        1.seconds.toInt(DurationUnit.MILLISECONDS),
                    )
                    .setPrioritizeTimeOverSizeThresholds(true)
                    .build()
            )
            .build()
            .apply { repeatMode = Player.REPEAT_MODE_OFF }
    }
}

internal val octopusFakeVideoModule = module {
    factory<Player> {
        object : SimpleBasePlayer(Looper.getMainLooper()) {
            /**
             * The stub always reports STATE_IDLE with no media, so code that needs a Player can
             * run without decoding anything.
             */
            override fun getState() = State.Builder()
                .setPlaybackState(Player.STATE_IDLE)
                .build()
        }
    }
}

/**
 * Wraps this cache so that releasing it also closes the database provider.
 */
internal fun Cache.closingOnRelease(
    closeDatabaseProvider: () -> Unit,
): Cache {
    // This is captured first because inside the object expression below, this would mean the
    // wrapper itself.
    val cache = this
    // Delegation forwards every Cache method except release unchanged to the wrapped cache.
    return object : Cache by cache {
        override fun release() {
            try {
                cache.release()
            } finally {
                // Because this runs in finally, the provider is closed even when cache.release()
                // throws.
                closeDatabaseProvider()
            }
        }
    }
}
