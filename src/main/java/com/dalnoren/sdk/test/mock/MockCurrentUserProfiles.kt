package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OtherUserProfile

object MockCurrentUserProfiles {

    /**
     * Tags start empty and the score at zero because neither is taken from the OtherUserProfile.
     * Only the listed fields carry over.
     */
    private fun OtherUserProfile.toCurrentUserProfile() = CurrentUserProfile(
        userId = userId,
        nickname = nickname,
        picture = picture,
        postsFeeds = postsFeeds,
        gamificationLevelIndex = gamificationLevelIndex,
        messageCount = messageCount,
        creationDate = creationDate,
        tags = emptyList(),
        gamificationScore = 0,
    )

    val default = MockProfiles.default.toCurrentUserProfile()

}
