package com.dalnoren.sdk.ui.common

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.platform.LocalContext
import com.dalnoren.sdk.domain.network.joinWithBulletPoints

/**
 * A text for the user, kept unresolved so that view models need no Context and the text follows
 * the locale in effect where it is shown.
 */
@Immutable
sealed class UiText {
    /** A string resource, formatted with [args]. */
    data class StringResource(@StringRes val id: Int, val args: List<Any> = emptyList()) : UiText()

    /** A text that is already in the user's language, e.g. a message from the server. */
    data class DynamicString(val value: String) : UiText()

    /** Several texts shown as a bulleted list (a single one shown as is). */
    data class BulletList(val items: List<UiText>) : UiText()

    @Composable
    fun asString(): String = asString(LocalContext.current)

    fun asString(context: Context): String = when (this) {
        is StringResource -> context.getString(id, *args.toTypedArray())
        is DynamicString -> value
        is BulletList -> items.joinWithBulletPoints { it.asString(context) }
    }
}

/**
 * The "length/max" counter of a text field, e.g. "12/200", and whether [value] fits in [max].
 */
data class UiTextLength(private val value: String?, private val max: Int) {
    private val length = value?.length ?: 0
    val text: UiText = UiText.DynamicString("$length/$max")
    val isValid: Boolean = length <= max
}
