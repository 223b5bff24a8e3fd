/*
 * Collects a flow only while the current lifecycle is at least STARTED, passing each value and a
 * composition-scoped coroutine scope to the callback.
 */
package com.dalnoren.sdk.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

@Composable
fun <T> CollectWithLifecycle(
    flow: Flow<T>,
    key1: Any? = null,
    key2: Any? = null,
    onEvent: suspend (scope: CoroutineScope, value: T) -> Unit,
) {
    // This scope outlives each stop and restart of collection.
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Changing the lifecycle, either key or the flow cancels and restarts collection.
    LaunchedEffect(lifecycleOwner.lifecycle, key1, key2, flow) {
        lifecycleOwner.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
            flow.collect { onEvent(scope, it) }
        }
    }
}
