package com.dalnoren.sdk

import com.dalnoren.sdk.domain.usecase.StartCollectingDrivenLoginUseCase
import org.koin.core.Koin

/** Starts collecting driven logins with the initialised instance's use case. */
internal suspend fun startCollectingDrivenLogin(initializedKoin: Koin) {
    // The use case is resolved from the given instance, not from the currently active one.
    val startCollectingDrivenLoginUseCase = initializedKoin.get<StartCollectingDrivenLoginUseCase>()
    startCollectingDrivenLoginUseCase.invoke()
}
