/*
 * Registers the SDK's domain use cases in a Koin module, each as a factory, so every injection
 * builds a new instance and no use case is shared between callers. Each get() resolves one
 * constructor parameter by its declared type from the Koin graph. Definitions are looked up only
 * when an instance is requested, so the order of declarations here does not matter.
 * StartCollectingSessionsUseCase is built from other use cases in this module, so requesting it
 * also builds fresh copies of those.
 */
package com.dalnoren.sdk.di

import com.dalnoren.sdk.domain.repository.SessionRepository
import com.dalnoren.sdk.domain.usecase.ConnectUseCase
import com.dalnoren.sdk.domain.usecase.CreateAppSessionUseCase
import com.dalnoren.sdk.domain.usecase.CreateProfileUseCase
import com.dalnoren.sdk.domain.usecase.DeleteCommentUseCase
import com.dalnoren.sdk.domain.usecase.DeletePostUseCase
import com.dalnoren.sdk.domain.usecase.DeleteReplyUseCase
import com.dalnoren.sdk.domain.usecase.DisconnectUseCase
import com.dalnoren.sdk.domain.usecase.FollowGroupUseCase
import com.dalnoren.sdk.domain.usecase.OverrideDefaultLocaleUseCase
import com.dalnoren.sdk.domain.usecase.PollVoteUseCase
import com.dalnoren.sdk.domain.usecase.RefreshEntitlementsUseCase
import com.dalnoren.sdk.domain.usecase.ReportContentUseCase
import com.dalnoren.sdk.domain.usecase.ReportProfileUseCase
import com.dalnoren.sdk.domain.usecase.SendCommentUseCase
import com.dalnoren.sdk.domain.usecase.SendPostUseCase
import com.dalnoren.sdk.domain.usecase.SendReplyUseCase
import com.dalnoren.sdk.domain.usecase.SetReactionUseCase
import com.dalnoren.sdk.domain.usecase.StartAppSessionUseCase
import com.dalnoren.sdk.domain.usecase.StartCollectingDrivenLoginUseCase
import com.dalnoren.sdk.domain.usecase.StartCollectingSessionsUseCase
import com.dalnoren.sdk.domain.usecase.StartOctopusSessionUseCase
import com.dalnoren.sdk.domain.usecase.StopAppSessionUseCase
import com.dalnoren.sdk.domain.usecase.StopOctopusSessionUseCase
import com.dalnoren.sdk.domain.usecase.ToggleTranslationUseCase
import com.dalnoren.sdk.domain.usecase.UpdateProfileUseCase
import org.koin.dsl.module

val octopusUseCaseModule = module {
    // The number of get() calls must match the constructor's parameter count; Kotlin infers each
    // call's type from the parameter it fills.
    factory { ConnectUseCase(get(), get(), get()) }
    factory { CreateAppSessionUseCase(get(), get(), get(), get()) }
    factory { CreateProfileUseCase(get(), get(), get()) }
    factory { DeleteCommentUseCase(get(), get(), get()) }
    factory { DeletePostUseCase(get(), get(), get()) }
    factory { DeleteReplyUseCase(get(), get(), get()) }
    factory { DisconnectUseCase(get(), get()) }
    factory { PollVoteUseCase(get(), get(), get(), get()) }
    factory { SendCommentUseCase(get(), get(), get(), get()) }
    factory { SendPostUseCase(get(), get(), get()) }
    factory { SendReplyUseCase(get(), get(), get(), get()) }
    factory { FollowGroupUseCase(get(), get()) }
    // If any of these seven parameter types has no Koin definition, the failure shows up only when
    // this use case is first requested, not when the module loads.
    factory { SetReactionUseCase(get(), get(), get(), get(), get(), get(), get()) }
    factory { StartAppSessionUseCase(get(), get(), get()) }
    // The typed locals give each get() an explicit type, since the values are not passed straight
    // into the constructor call.
    factory {
        // Dependencies are resolved in this order before being passed to the constructor
        val repository: SessionRepository = get()
        val createAppSession: CreateAppSessionUseCase = get()
        val startAppSession: StartAppSessionUseCase = get()
        val startOctopusSession: StartOctopusSessionUseCase = get()
        val stopAppSession: StopAppSessionUseCase = get()
        val stopOctopusSession: StopOctopusSessionUseCase = get()
        // Arguments follow the constructor's order, not the resolution order: stopAppSession comes
        // before startOctopusSession here, the reverse of how they were resolved.
        StartCollectingSessionsUseCase(
            repository,
            createAppSession,
            startAppSession,
            stopAppSession,
            startOctopusSession,
            stopOctopusSession
        )
    }
    factory { StartCollectingDrivenLoginUseCase(get(), get(), get()) }
    factory { StopAppSessionUseCase(get(), get(), get()) }
    // Eight dependencies are resolved on each request, so every StartCollectingSessionsUseCase
    // built also builds all of these again.
    factory { StartOctopusSessionUseCase(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { StopOctopusSessionUseCase(get(), get(), get()) }
    factory { ToggleTranslationUseCase(get(), get(), get()) }
    factory { UpdateProfileUseCase(get(), get(), get()) }
    factory { RefreshEntitlementsUseCase(get(), get(), get(), get(), get()) }
    factory { ReportContentUseCase(get(), get()) }
    factory { ReportProfileUseCase(get(), get()) }
    factory { OverrideDefaultLocaleUseCase(get(), get()) }
}
