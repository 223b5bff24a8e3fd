package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.OtherUserProfile

object MockMinimalProfiles {

    /**
     * Gives an Author with no badges. The profile's nickname goes into Author's nickName.
     */
    private fun OtherUserProfile.toMinimalProfile() = Author(
        userId = userId,
        nickName = nickname,
        picture = picture,
        gamificationLevelIndex = gamificationLevelIndex,
        badges = emptyList(),
    )

    val default = MockProfiles.default.toMinimalProfile()

    val all = MockProfiles.all.map { profile -> profile.toMinimalProfile() }

}
