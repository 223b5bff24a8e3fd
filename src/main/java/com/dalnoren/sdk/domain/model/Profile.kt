/*
 * Defines the user profile contract on top of MinimalProfile and OctopusProfile, adding feeds, a
 * message count, a creation date and tags. Default getters and the block and report permission
 * checks are derived from these.
 */
package com.dalnoren.sdk.domain.model

import java.util.Date

/**
 * Base interface that represents a user profile.
 */
interface Profile :
    MinimalProfile,
    OctopusProfile {
    override val bio: String?
    val postsFeeds: OctopusItem.Feeds
    val messageCount: Int?
    val commentsFeeds: OctopusItem.Feeds
        get() = OctopusItem.Feeds()

    val creationDate: Date?

    enum class Tag {
        ADMIN,
    }

    /**
     * Looks only at picture, so a profile showing just a default avatar reports false.
     */
    val hasPicture: Boolean
        get() {
            return picture != null
        }

    val gamificationScore: Int?
        get() {
            return null
        }

    /**
     * All three must hold: a viewer exists, this profile is not in their blocked list, and it has
     * no ADMIN tag. An unblocked admin therefore still yields false.
     */
    fun canBeBlocked(currentUserProfile: CurrentUserProfile?): Boolean =
        currentUserProfile != null &&
            !isBlocked(currentUserProfile.blockedProfiles) &&
            !tags.contains(Tag.ADMIN)

    fun canBeReported(currentUserProfile: CurrentUserProfile?): Boolean = currentUserProfile != null
}
