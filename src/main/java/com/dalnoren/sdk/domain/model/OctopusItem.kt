package com.dalnoren.sdk.domain.model

import com.dalnoren.sdk.domain.network.ServerError
import java.util.Date

/**
 * Content a member wrote: a post, a comment or a reply. Holds what all three share and the
 * permission rules that depend on the author.
 */
sealed interface OctopusItem {
    val id: String
    val parentId: String
    val creationDate: Date
    val updateDate: Date

    /** The language the item was fetched in; a change of app language refetches it. */
    val localeLanguage: String
    val status: Status
    val author: Author?
    val text: TranslatableText
    val medias: Medias?
    val reactions: List<ReactionCount>
    val userReaction: Reaction?
    val canAccess: Boolean
    val canCreateChildren: Boolean
    val contentKind: ContentKind

    /** Only the author deletes their own content. */
    fun canBeDeleted(currentUserProfile: CurrentUserProfile?): Boolean =
        currentUserProfile != null && author?.userId == currentUserProfile.userId

    /** Any signed-in member can report content that is not their own. */
    fun canBeReported(currentUserProfile: CurrentUserProfile?): Boolean =
        currentUserProfile != null && author?.userId != currentUserProfile.userId

    /** The author can be blocked by another member unless already blocked or an admin. */
    fun canAuthorBeBlocked(currentUserProfile: CurrentUserProfile?): Boolean {
        val author = author ?: return false
        return currentUserProfile != null &&
            author.userId != currentUserProfile.userId &&
            !author.isBlocked(currentUserProfile.blockedProfiles) &&
            !author.tags.contains(Profile.Tag.ADMIN)
    }

    enum class ContentKind { POST, COMMENT, REPLY }

    /** Feed ids of an item's children (or a profile's posts), newest first and oldest first. */
    data class Feeds(
        val descendingId: String? = null,
        val ascendingId: String? = null,
    )

    /**
     * The current user's reaction.
     *
     * @param id the server id of the reaction, needed to remove it; null until the server answers
     */
    data class Reaction(val kind: Kind, val id: String? = null) {

        /** A reaction emoji. The six known kinds have their own icons; others show the emoji. */
        sealed class Kind(override val unicode: String) : OctopusReactionKind {
            data object Heart : Kind("❤️")
            data object Joy : Kind("😂")
            data object MouthOpen : Kind("😮")
            data object Clap : Kind("👏")
            data object Cry : Kind("😢")
            data object Rage : Kind("😡")
            class Unknown(unicode: String) : Kind(unicode) {
                override fun equals(other: Any?) = other is Unknown && other.unicode == unicode
                override fun hashCode() = unicode.hashCode()
                override fun toString() = "Unknown($unicode)"
            }

            companion object {
                /** The kind of an emoji sent by the server. */
                fun fromUnicode(unicode: String): Kind =
                    listOf(Heart, Joy, MouthOpen, Clap, Cry, Rage).firstOrNull { it.unicode == unicode }
                        ?: Unknown(unicode)
            }
        }
    }

    /** How many members reacted with one kind. */
    data class ReactionCount(val reactionKind: Reaction.Kind, val count: Int)

    /** Content being written, before it is sent. */
    interface Draft {
        val text: String
        val media: Media.Image?

        /** True once there is something to send. */
        val hasContent: Boolean
    }

    /** A server refusal of a new item. */
    interface CreationError : ServerError

    /** The member posts too often and must wait before the next item. */
    interface RateLimitExceedError : ServerError
}
