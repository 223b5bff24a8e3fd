/*
 * Reduces the mock profiles to Author values holding only id, nickname, picture and level index.
 * It gives one value for the default profile and one for each entry of MockProfiles.all, in the
 * same order.
 */
package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.OtherUserProfile

object MockMinimalProfiles {

    /**
     * Gives an Author with no tags.
     */
    private fun OtherUserProfile.toMinimalProfile() = Author(
        userId = userId,
        nickname = nickname,
        picture = picture,
        gamificationLevelIndex = gamificationLevelIndex,
        tags = emptyList(),
    )

    val default = MockProfiles.default.toMinimalProfile()

    val all = MockProfiles.all.map { profile -> profile.toMinimalProfile() }

}
