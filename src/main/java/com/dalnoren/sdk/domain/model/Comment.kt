/*
 * Comment and its nested Reply are the two levels of discussion under a post. Both implement
 * OctopusItem with the same shared fields, and each has an optional link upward (post or comment)
 * that is filled only when that parent is known locally. Each level has a Draft, which holds the
 * parent it will be sent under and decides whether there is anything to send. Each level also has
 * its own sealed CreationError tree of server refusals, and the two trees match branch for branch.
 * Because the trees are sealed, an exhaustive when over one stops compiling until a newly added
 * subclass is handled.
 */
package com.dalnoren.sdk.domain.model

import java.util.Date

/**
 * A comment on a post.
 *
 * @param repliesFeeds the feeds of the comment's replies
 * @param post the commented post, when it is known locally
 */
data class Comment(
    override val id: String,
    override val parentId: String,
    override val creationDate: Date,
    override val updateDate: Date,
    override val localeLanguage: String,
    override val status: Status,
    override val author: Author?,
    override val text: TranslatableText,
    override val medias: Medias?,
    val repliesFeeds: OctopusItem.Feeds,
    val replyCount: Int,
    override val reactions: List<OctopusItem.ReactionCount>,
    override val userReaction: OctopusItem.Reaction?,
    override val canAccess: Boolean,
    override val canCreateChildren: Boolean,
    val post: Post? = null,
) : OctopusItem {

    /**
     * A getter in the class body, so it is not a constructor property and takes no part in equals,
     * hashCode or copy.
     */
    override val contentKind: OctopusItem.ContentKind get() = OctopusItem.ContentKind.COMMENT

    /** A comment being written on a post. */
    data class Draft(
        val post: Post,
        override val text: String = "",
        override val media: Media.Image? = null,
    ) : OctopusItem.Draft {
        /**
         * Whitespace-only text counts as empty, so text "   " with no media gives false. Text ""
         * with an image gives true, so a picture alone is enough to send.
         */
        override val hasContent: Boolean get() = text.isNotBlank() || media != null

        companion object {
            /**
             * An inclusive range: a text of 3000 characters is inside it and 3001 is not.
             * hasContent does not check this range.
             */
            val TEXT_LENGTH_RANGE = 1..3000
        }
    }

    /** Why the server refused a comment. */
    sealed class CreationError(override val errorMessage: String) : OctopusItem.CreationError {
        /**
         * The errors are grouped by what was refused, so one is check catches a whole group, e.g.
         * is TextError for any text problem.
         */
        sealed class ParentError(message: String) : CreationError(message) {
            class Missing(message: String) : ParentError(message)
            class Unknown(message: String) : ParentError(message)
        }

        sealed class TextError(message: String) : CreationError(message) {
            class Missing(message: String) : TextError(message)
            class MaxCharLimitReached(message: String) : TextError(message)
            /**
             * Besides the message, this error carries the refused words themselves, so they can be
             * shown or highlighted.
             */
            class BannedWords(message: String, val bannedWords: List<String>) : TextError(message)
            class Unknown(message: String) : TextError(message)
        }

        sealed class FileError(message: String) : CreationError(message) {
            class EmptyFile(message: String) : FileError(message)
            class FileSizeTooBig(message: String) : FileError(message)
            class BadFileFormat(message: String) : FileError(message)
            class UploadIssue(message: String) : FileError(message)
            class Unknown(message: String) : FileError(message)
        }

        /** @param waitInSec how long the member must wait before writing again */
        class PublicationRateLimitExceeded(message: String, val waitInSec: Long) :
            CreationError(message), OctopusItem.RateLimitExceedError

        /**
         * The catch-all for refusals outside the groups above.
         */
        class OtherError(message: String) : CreationError(message)
    }

    /**
     * A reply to a comment.
     *
     * @param comment the replied comment, when it is known locally
     */
    data class Reply(
        override val id: String,
        override val parentId: String,
        override val creationDate: Date,
        override val updateDate: Date,
        override val localeLanguage: String,
        override val status: Status,
        override val author: Author?,
        override val text: TranslatableText,
        override val medias: Medias?,
        override val reactions: List<OctopusItem.ReactionCount>,
        override val userReaction: OctopusItem.Reaction?,
        override val canAccess: Boolean,
        override val canCreateChildren: Boolean,
        val comment: Comment? = null,
    ) : OctopusItem {

        override val contentKind: OctopusItem.ContentKind get() = OctopusItem.ContentKind.REPLY

        /** A reply being written to a comment. */
        data class Draft(
            val comment: Comment,
            override val text: String = "",
            override val media: Media.Image? = null,
        ) : OctopusItem.Draft {
            /**
             * Same rule as for comment drafts: blank text alone is not content, but an image is.
             */
            override val hasContent: Boolean get() = text.isNotBlank() || media != null

            companion object {
                /**
                 * Kept separate from the comment range, so changing one leaves the other as it is.
                 */
                val TEXT_LENGTH_RANGE = 1..3000
            }
        }

        /** Why the server refused a reply. */
        sealed class CreationError(override val errorMessage: String) : OctopusItem.CreationError {
            /**
             * This tree matches Comment.CreationError class by class but is a distinct hierarchy.
             * A Comment.CreationError.TextError is not a Reply one, so code handling both must
             * match each tree.
             */
            sealed class ParentError(message: String) : CreationError(message) {
                class Missing(message: String) : ParentError(message)
                class Unknown(message: String) : ParentError(message)
            }

            sealed class TextError(message: String) : CreationError(message) {
                class Missing(message: String) : TextError(message)
                class MaxCharLimitReached(message: String) : TextError(message)
                class BannedWords(message: String, val bannedWords: List<String>) : TextError(message)
                class Unknown(message: String) : TextError(message)
            }

            sealed class FileError(message: String) : CreationError(message) {
                class EmptyFile(message: String) : FileError(message)
                class FileSizeTooBig(message: String) : FileError(message)
                class BadFileFormat(message: String) : FileError(message)
                class UploadIssue(message: String) : FileError(message)
                class Unknown(message: String) : FileError(message)
            }

            /**
             * Like the comment variant, it implements RateLimitExceedError, so the wait in seconds
             * can be read through that interface for either level.
             */
            class PublicationRateLimitExceeded(message: String, val waitInSec: Long) :
                CreationError(message), OctopusItem.RateLimitExceedError

            class OtherError(message: String) : CreationError(message)
        }
    }
}

