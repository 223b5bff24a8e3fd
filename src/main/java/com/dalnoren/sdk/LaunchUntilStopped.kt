package com.dalnoren.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.koin.core.error.ClosedScopeException
import org.koin.core.error.NoDefinitionFoundException

/** Runs [block] on this scope. A failure is swallowed when this scope is no
 * longer active and the exception, or one of its causes, is a
 * [ClosedScopeException] or [NoDefinitionFoundException]: the SDK was
 * stopped while [block] was running. Any other failure is rethrown. */
internal suspend fun CoroutineScope.launchUntilStopped(block: suspend CoroutineScope.() -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        // Both conditions are needed. A Koin error while the scope is still active is rethrown,
        // and so is any other error after the SDK stops. The cause chain is walked until a null
        // cause.
        if (!isActive && generateSequence<Throwable>(e) { it.cause }.any { it is ClosedScopeException || it is NoDefinitionFoundException }) {
            // The SDK was stopped: the failure is expected.
        } else {
            throw e
        }
    }
}
