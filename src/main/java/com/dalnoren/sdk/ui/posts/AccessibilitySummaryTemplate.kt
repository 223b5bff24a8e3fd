package com.dalnoren.sdk.ui.posts

import androidx.annotation.StringRes

/**
 * Pairs a summary string resource with whether its text argument gets quoted.
 */
internal data class AccessibilitySummaryTemplate(
    @param:StringRes val resId: Int,
    val quotesText: Boolean = true, // true if %1$s is to be surrounded by quotes
)
