package com.dalnoren.sdk.domain.model

/**
 * A text as written, plus its translation into the member's language when the server made one.
 */
data class TranslatableText(
    val original: Content,
    val translated: Content? = null,
) {
    /** A text that has no translation. */
    constructor(text: String, language: String = "") : this(Content(text, language))

    /** A text in one language (a language code, empty when unknown). */
    data class Content(val text: String, val language: String)

    /** True when a translation exists that differs from the original. */
    val hasTranslation: Boolean
        get() = translated != null && translated.text.isNotEmpty() && translated.text != original.text

    /** The translation when asked for and available, the original otherwise. */
    fun getText(showTranslation: Boolean): String =
        if (showTranslation && hasTranslation) translated!!.text else original.text
}
