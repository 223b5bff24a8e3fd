/*
 * A composable that takes a Boolean, ignores it, and draws nothing.
 */
package com.dalnoren.sdk.ui.profile.current.nickname

import androidx.compose.runtime.Composable

internal object ValidateNicknameEmptyLambda {
    @Composable
    operator fun invoke(value: Boolean) = Unit
}
