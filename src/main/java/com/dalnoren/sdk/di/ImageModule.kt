/*
 * Registers with Koin one shared Coil ImageLoader that caches in memory and on disk and can decode
 * animated images, plus a factory that gives every injection its own ImageRequestBuilder.
 */
package com.dalnoren.sdk.di

import coil3.ImageLoader
import coil3.gif.AnimatedImageDecoder
import coil3.request.CachePolicy
import com.dalnoren.sdk.data.utils.ImageRequestBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val octopusImageModule: Module = module {
    single {
        ImageLoader
            .Builder(context = androidContext())
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .components {
                add(AnimatedImageDecoder.Factory())
            }
            .build()
    }

    factory { ImageRequestBuilder(context = androidContext()) }
}
