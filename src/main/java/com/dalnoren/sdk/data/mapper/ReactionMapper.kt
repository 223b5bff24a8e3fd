package com.dalnoren.sdk.data.mapper

import com.dalnoren.GrpcModelProto
import com.dalnoren.OctoObjectServiceProto
import com.dalnoren.ReactionServiceProto.GetReactionsPageResponse
import com.dalnoren.ReactionServiceProto.PutReactionResponse
import com.dalnoren.sdk.data.local.entity.ReactionCountEntity
import com.dalnoren.sdk.data.local.entity.ReactionEntity
import com.dalnoren.sdk.domain.model.MinimalProfile
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.OctopusItem.Reaction.Kind
import com.dalnoren.sdk.domain.model.ProfileReaction
import com.dalnoren.sdk.domain.repository.ReactionsRepository
import com.dalnoren.sdk.domain.repository.SetReactionError

/**
 * Maps reactions: an item's counts per emoji, the current user's reaction, and who reacted. Emojis
 * the SDK does not know are kept as [Kind.Unknown].
 */
internal class ReactionMapper : OctopusMapper {

    fun toEntity(dto: GrpcModelProto.ReactionCount): ReactionCountEntity =
        ReactionCountEntity(unicode = dto.unicode, count = dto.count)

    fun toEntity(dto: OctoObjectServiceProto.ReactionCtx): ReactionEntity =
        ReactionEntity(unicode = dto.unicode, id = dto.reactionId)

    fun toEntity(domain: OctopusItem.ReactionCount): ReactionCountEntity =
        ReactionCountEntity(unicode = domain.reactionKind.unicode, count = domain.count)

    fun toDomain(entity: ReactionCountEntity): OctopusItem.ReactionCount =
        OctopusItem.ReactionCount(reactionKind = Kind.fromUnicode(entity.unicode), count = entity.count)

    /** A reaction the server has not answered yet has no id; it is stored with an empty one. */
    fun toEntity(domain: OctopusItem.Reaction): ReactionEntity =
        ReactionEntity(unicode = domain.kind.unicode, id = domain.id.orEmpty())

    fun toDomain(entity: ReactionEntity): OctopusItem.Reaction =
        OctopusItem.Reaction(kind = Kind.fromUnicode(entity.unicode), id = entity.id.ifEmpty { null })

    /** The reaction object the server made for the current user. */
    fun GrpcModelProto.OctoObject.toDomain(): OctopusItem.Reaction =
        OctopusItem.Reaction(kind = Kind.fromUnicode(content.reaction.unicode), id = id)

    fun PutReactionResponse.Error.toDomain(): SetReactionError =
        when (errorCode) {
            PutReactionResponse.ErrorCode.UNKNOWN_REACTION -> SetReactionError.UnknownReaction(message)
            PutReactionResponse.ErrorCode.PARENT_NOT_FOUND -> SetReactionError.PostNotFound(message)
            else -> SetReactionError.ReactionError(message)
        }

    /**
     * @param profileMapping maps who reacted; a reaction without a profile has no author
     */
    fun toDomain(
        dto: GetReactionsPageResponse,
        profileMapping: (GrpcModelProto.MinimalProfile) -> MinimalProfile?,
    ): ReactionsRepository.ReactionsPage =
        ReactionsRepository.ReactionsPage(
            reactions = dto.reactionsList.map { reaction ->
                ProfileReaction(
                    author = if (reaction.hasProfile()) profileMapping(reaction.profile) else null,
                    kind = Kind.fromUnicode(reaction.unicode),
                )
            },
            nextCursor = dto.nextPageCursor.ifEmpty { null },
        )
}
