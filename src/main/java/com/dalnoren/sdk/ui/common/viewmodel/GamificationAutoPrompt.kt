package com.dalnoren.sdk.ui.common.viewmodel

/**
 * On which screen the gamification sheet may open by itself, the first time that screen shows.
 * [None] for every screen that never opens it.
 */
enum class GamificationAutoPrompt { None, Home, CurrentUserProfile }

/** Where a list scrolls to once its items are loaded. */
sealed interface ScrollTo {
    /** The last item, e.g. the comment just sent. */
    data object Latest : ScrollTo

    /** The item with this id. */
    data class Item(val id: String) : ScrollTo
}
