/*
 * Declares the typed refusals for content actions: creating a post, fetching or creating a post
 * about a host app object, setting a reaction, voting in a poll, and following or unfollowing a
 * group. Each hierarchy is sealed and split by the field or cause at fault. A screen can therefore
 * match on the subtype with an exhaustive when and show the message next to the input it concerns.
 * Every case passes its displayable text to errorMessage through the constructor chain. Unknown
 * subtypes sit beside the named cases of each field, and OtherError stands outside all fields.
 */
package com.dalnoren.sdk.domain.repository

import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.network.ServerError

/** Why the server refused a post, by field. */
sealed class PostCreationError(override val errorMessage: String) : OctopusItem.CreationError {

    /**
     * Matching on a field's sealed parent, such as GroupError, covers all of its subtypes at once,
     * so the message lands on the same input whichever subtype comes back.
     */
    sealed class GroupError(message: String) : PostCreationError(message) {
        class Missing(message: String) : GroupError(message)
        class Unknown(message: String) : GroupError(message)
    }

    sealed class TextError(message: String) : PostCreationError(message) {
        class Missing(message: String) : TextError(message)
        class MaxCharLimitReached(message: String) : TextError(message)
        /**
         * Besides the message, it keeps the refused words in bannedWords, so a screen can point
         * them out in the text instead of showing only the message.
         */
        class BannedWords(message: String, val bannedWords: List<String>) : TextError(message)
        class Unknown(message: String) : TextError(message)
    }

    /**
     * The file cases separate an empty file, an oversized file and a wrong format from a failed
     * upload, so a screen can tell a bad pick apart from a transfer problem.
     */
    sealed class FileError(message: String) : PostCreationError(message) {
        class EmptyFile(message: String) : FileError(message)
        class FileSizeTooBig(message: String) : FileError(message)
        class BadFileFormat(message: String) : FileError(message)
        class UploadIssue(message: String) : FileError(message)

        /** The server refused the file without saying why. */
        class DetailsNotSet(message: String) : FileError(message)
        class Unknown(message: String) : FileError(message)
    }

    sealed class PollError(message: String) : PostCreationError(message) {
        class MaxCharLimitReached(message: String) : PollError(message)
        /**
         * The case where the poll's number of answers was refused, as opposed to the length of an
         * answer's text.
         */
        class BadPollAnswerNumber(message: String) : PollError(message)
        class Unknown(message: String) : PollError(message)
    }

    /**
     * The catch phrase and the call-to-action each get their own group, so their length limits are
     * reported apart from the post text's limit.
     */
    sealed class CatchPhraseError(message: String) : PostCreationError(message) {
        class MaxCharLimitReached(message: String) : CatchPhraseError(message)
        class Unknown(message: String) : CatchPhraseError(message)
    }

    sealed class CtaError(message: String) : PostCreationError(message) {
        class MaxCharLimitReached(message: String) : CtaError(message)
        class InvalidAuthor(message: String) : CtaError(message)
        class MissingText(message: String) : CtaError(message)
        class MissingTarget(message: String) : CtaError(message)
        class InvalidTarget(message: String) : CtaError(message)
        class Unknown(message: String) : CtaError(message)
    }

    sealed class ClientObjectError(message: String) : PostCreationError(message) {
        class MissingClientObjectId(message: String) : ClientObjectError(message)
        class Unknown(message: String) : ClientObjectError(message)
    }

    /** @param waitInSec how long the member must wait before posting again */
    class PublicationRateLimitExceeded(message: String, val waitInSec: Long) :
        PostCreationError(message), OctopusItem.RateLimitExceedError

    /**
     * It belongs to no field group, so a when that handles each sealed parent must still list this
     * case separately.
     */
    class OtherError(message: String) : PostCreationError(message)
}

/** Why a post about a host app object could not be fetched or created. */
sealed class ClientPostError(override val errorMessage: String) : ServerError {

    /** The host app's signature of the post was refused. */
    sealed class TokenError(message: String) : ClientPostError(message) {
        /**
         * The host app's signature is refused as Invalid or as Expired, and any other token
         * refusal falls to Unknown.
         */
        class Invalid(message: String) : TokenError(message)
        class Expired(message: String) : TokenError(message)
        class Unknown(message: String) : TokenError(message)
    }

    /**
     * Unlike PostCreationError.TextError, this group has no banned-words case and carries nothing
     * beyond the message.
     */
    sealed class TextError(message: String) : ClientPostError(message) {
        class Missing(message: String) : TextError(message)
        class MaxCharLimitReached(message: String) : TextError(message)
        class Unknown(message: String) : TextError(message)
    }

    /**
     * Compared with the post file cases, this group adds DownloadIssue and has no DetailsNotSet.
     */
    sealed class FileError(message: String) : ClientPostError(message) {
        class EmptyFile(message: String) : FileError(message)
        class FileSizeTooBig(message: String) : FileError(message)
        class BadFileFormat(message: String) : FileError(message)
        class UploadIssue(message: String) : FileError(message)

        /** The picture at the given URL could not be downloaded. */
        class DownloadIssue(message: String) : FileError(message)
        class Unknown(message: String) : FileError(message)
    }

    /**
     * These cases concern the host app object and the post tied to it rather than a single input
     * field.
     */
    sealed class ClientObjectError(message: String) : ClientPostError(message) {
        class MissingId(message: String) : ClientObjectError(message)
        class MissingCta(message: String) : ClientObjectError(message)
        class PostUnavailable(message: String) : ClientObjectError(message)
        class PostNotFound(message: String) : ClientObjectError(message)
        class PostAlreadyExists(message: String) : ClientObjectError(message)
        class InvalidGroupId(message: String) : ClientObjectError(message)
        class InvalidAuthor(message: String) : ClientObjectError(message)
        class Unknown(message: String) : ClientObjectError(message)
    }

    /**
     * It lies outside every group above, like PostCreationError.OtherError, and carries only the
     * message.
     */
    class OtherError(message: String) : ClientPostError(message)
}

/** Why a reaction could not be set. */
sealed class SetReactionError(override val errorMessage: String) : ServerError {
    /** The emoji is not one the community accepts. */
    class UnknownReaction(message: String) : SetReactionError(message)
    class PostNotFound(message: String) : SetReactionError(message)
    /**
     * Apart from the two named cases, this is the remaining reaction refusal.
     */
    class ReactionError(message: String) : SetReactionError(message)
}

/** Why a poll vote was refused. */
sealed class PollVoteError(override val errorMessage: String) : ServerError {
    class PostUnavailable(message: String) : PollVoteError(message)
    class MissingPollAnswer(message: String) : PollVoteError(message)
    class Unknown(message: String) : PollVoteError(message)
}

/** Why a group could not be followed or unfollowed. */
sealed class GroupFollowUnfollowError(override val errorMessage: String) : ServerError {
    /**
     * The named cases describe the group's state on the server, while Unknown covers any refusal
     * beyond them.
     */
    class MissingGroup(message: String) : GroupFollowUnfollowError(message)
    class UnfollowableGroup(message: String) : GroupFollowUnfollowError(message)
    class GroupAlreadyFollowed(message: String) : GroupFollowUnfollowError(message)
    class GroupAlreadyUnfollowed(message: String) : GroupFollowUnfollowError(message)

    /** A member must follow at least one group. */
    class LastFollowedGroup(message: String) : GroupFollowUnfollowError(message)

    /** A refusal this version of the SDK does not know. */
    class Unknown(message: String) : GroupFollowUnfollowError(message)
}
