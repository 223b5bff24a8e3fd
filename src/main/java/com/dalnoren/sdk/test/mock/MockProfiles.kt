/*
 * Builds sample other-user profiles through one private factory. `default` is also the first
 * element of `all`, so both hold the same instance.
 */
package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.OtherUserProfile
import com.dalnoren.sdk.domain.model.Resource
import java.util.Date

object MockProfiles {
    val default: OtherUserProfile = create(nickname = "John Doe")

    val all: List<OtherUserProfile> = listOf(default, create(nickname = "Alice Smith"), create(nickname = "Bob Johnson"), create(nickname = "Carol Williams"), create(nickname = "David Brown"))

    /**
     * The nickname serves as `userId` and seeds the feed id, so "Alice Smith" gives "profile_Alice
     * Smith". A null or empty `avatarUrl` leaves `picture` null, and every profile shares one
     * fixed creation timestamp.
     */
    private fun create(
        nickname: String = "user_${('a'..'z').random()}${('a'..'z').random()}${('a'..'z').random()}",
        bio: String = "This is a bio for $nickname",
        avatarUrl: String? = null,
        messageCount: Int = 5,
        creationDate: Date = Date(1750000000000),
        gamificationLevelIndex: Int? = null
    ) = OtherUserProfile(
        userId = nickname,
        nickname = nickname,
        picture = avatarUrl?.takeIf { it.isNotEmpty() }?.let { Resource.Remote(it) },
        bio = bio,
        postsFeeds = MockFeeds.Post.create(id = "profile_$nickname"),
        messageCount = messageCount,
        creationDate = creationDate,
        tags = listOf(),
        gamificationLevelIndex = gamificationLevelIndex
    )
}
