package com.dalnoren.sdk.data.mapper

import com.dalnoren.GrpcModelProto
import com.dalnoren.OctoObjectServiceProto.RequesterCtx
import com.dalnoren.UserServiceProto.FollowUnfollowTopicResponse
import com.dalnoren.UserServiceProto.SyncFollowTopicAction
import com.dalnoren.UserServiceProto.SyncFollowTopicResult
import com.dalnoren.ctaOrNull
import com.dalnoren.sdk.data.local.datastore.PreferencesDataStore
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.PostEntity
import com.dalnoren.sdk.data.local.entity.SectionEntity
import com.dalnoren.sdk.data.local.entity.TopicEntity
import com.dalnoren.sdk.data.local.entity.TranslatableTextEntity
import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.SyncFollowGroupAction
import com.dalnoren.sdk.domain.model.SyncFollowGroupResult
import com.dalnoren.sdk.domain.model.SyncFollowGroupStatus
import com.dalnoren.sdk.domain.repository.GroupFollowUnfollowError
import com.dalnoren.syncFollowTopicAction
import java.util.Date

/**
 * Maps groups (topics on the server), with the member's follow state, and the results of follow
 * changes.
 */
internal class GroupMapper(
    private val preferencesDataStore: PreferencesDataStore,
    private val statusMapper: StatusMapper,
    private val sectionMapper: SectionMapper,
    private val translationMapper: TranslationMapper,
) : OctopusMapper {

    /**
     * @param requesterCtx what the member may do with the topic; without it the topic counts as
     * not followed, accessible and open to posts
     */
    suspend fun toEntity(dto: GrpcModelProto.OctoObject, requesterCtx: RequesterCtx?): TopicEntity {
        // Name, description and call to action all come from the topic branch of the content. An
        // empty description is stored as null, but the name is kept as sent.
        val topic = dto.content.topic
        // canAccess and canCreateChildren check the has-flags, so an explicit false is kept and an
        // unset flag reads as true. The call to action takes its languages from the topic and is
        // dropped when its label or link is blank; for example, text "Join" with an empty link
        // gives customAction null.
        return TopicEntity(
            id = dto.id,
            parentId = dto.parentId,
            createdAt = dto.createdAt,
            updatedAt = dto.updatedAt,
            // The language the topic was fetched in, so a change of language fetches it again.
            localeLanguage = preferencesDataStore.getLocaleIdentifier(),
            status = statusMapper.toEntity(dto.status),
            name = topic.name,
            description = topic.description.ifEmpty { null },
            followStatus = when (requesterCtx?.followStatus) {
                // Any other follow status, or no requester context at all, maps to NOT_FOLLOWED.
                RequesterCtx.FollowStatus.FOLLOWED -> TopicEntity.FollowStatus.FOLLOWED
                RequesterCtx.FollowStatus.FORCE_FOLLOWED -> TopicEntity.FollowStatus.FORCE_FOLLOWED
                RequesterCtx.FollowStatus.NOT_FOLLOWABLE -> TopicEntity.FollowStatus.NOT_FOLLOWABLE
                else -> TopicEntity.FollowStatus.NOT_FOLLOWED
            },
            postsFeeds = FeedsEntity(dto.descChildrenFeedId.ifEmpty { null }, dto.ascChildrenFeedId.ifEmpty { null }),
            sectionIds = topic.sectionIdsList,
            canAccess = requesterCtx?.takeIf { it.hasCanAccess() }?.canAccess ?: true,
            canCreateChildren = requesterCtx?.takeIf { it.hasCanCreateChildren() }?.canCreateChildren ?: true,
            customAction = topic.ctaOrNull
                ?.takeIf { isCtaTextAndTargetPresent(it.text, it.targetLink) }
                ?.let { cta ->
                    PostEntity.CustomActionEntity(
                        ctaText = TranslatableTextEntity(
                            originalText = cta.text,
                            originalLanguage = topic.originalLanguage,
                            translatedText = cta.translatedText,
                            translatedLanguage = topic.translatedLanguage,
                        ),
                        targetUrl = cta.targetLink,
                    )
                },
        )
    }

    /** Each group gets the sections it is listed under, in its own order. */
    fun toDomain(topics: List<TopicEntity>, sections: List<SectionEntity>): List<OctopusGroup> {
        // Sections are indexed by id once, so each topic's lookup is a map get. An id with no
        // matching section is skipped by mapNotNull, and if two sections share an id the last one
        // is kept.
        val sectionsById = sections.associateBy { it.id }
        return topics.map { topic -> toDomain(topic, topic.sectionIds.mapNotNull(sectionsById::get)) }
    }

    /** @param sections the sections the group is listed under */
    fun toDomain(entity: TopicEntity, sections: List<SectionEntity> = emptyList()): OctopusGroup =
        OctopusGroup(
            id = entity.id,
            parentId = entity.parentId,
            creationDate = Date(entity.createdAt),
            updateDate = Date(entity.updatedAt),
            localeLanguage = entity.localeLanguage,
            status = statusMapper.toDomain(entity.status),
            name = entity.name,
            description = entity.description,
            isFollowed = entity.followStatus == TopicEntity.FollowStatus.FOLLOWED ||
                entity.followStatus == TopicEntity.FollowStatus.FORCE_FOLLOWED,
            // Forced follows and unfollowable groups cannot be changed by the member.
            canChangeFollowStatus = entity.followStatus == TopicEntity.FollowStatus.FOLLOWED ||
                entity.followStatus == TopicEntity.FollowStatus.NOT_FOLLOWED,
            sections = sections.map(sectionMapper::toDomain),
            postsFeeds = OctopusItem.Feeds(entity.postsFeeds.descendingId, entity.postsFeeds.ascendingId),
            canAccess = entity.canAccess,
            canCreateChildren = entity.canCreateChildren,
            customAction = entity.customAction?.let {
                // Only the call-to-action text goes through the translation mapper; the URL is
                // copied as is.
                Post.CustomAction(ctaText = translationMapper.toDomain(it.ctaText), targetUrl = it.targetUrl)
            },
        )

    /** The stored follow state a group shows, used to roll back a failed follow change. */
    fun toEntityFollowStatus(group: OctopusGroup): TopicEntity.FollowStatus =
        when {
            group.isFollowed && group.canChangeFollowStatus -> TopicEntity.FollowStatus.FOLLOWED
            group.isFollowed -> TopicEntity.FollowStatus.FORCE_FOLLOWED
            group.canChangeFollowStatus -> TopicEntity.FollowStatus.NOT_FOLLOWED
            else -> TopicEntity.FollowStatus.NOT_FOLLOWABLE
        }

    /** An outcome this client does not know counts as not applied (skipped). */
    fun toDomain(dto: SyncFollowTopicResult): SyncFollowGroupResult =
        SyncFollowGroupResult(
            groupId = dto.topicId,
            status = when (dto.outcome) {
                SyncFollowTopicResult.Outcome.APPLIED -> SyncFollowGroupStatus.Applied
                SyncFollowTopicResult.Outcome.GROUP_NOT_FOUND -> SyncFollowGroupStatus.GroupNotFound
                SyncFollowTopicResult.Outcome.NOT_FOLLOWABLE -> SyncFollowGroupStatus.NotFollowable
                SyncFollowTopicResult.Outcome.NOT_UNFOLLOWABLE -> SyncFollowGroupStatus.NotUnfollowable
                SyncFollowTopicResult.Outcome.ALREADY_FOLLOWED -> SyncFollowGroupStatus.AlreadyFollowed
                SyncFollowTopicResult.Outcome.ALREADY_UNFOLLOWED -> SyncFollowGroupStatus.AlreadyUnfollowed
                else -> SyncFollowGroupStatus.Skipped
            },
        )

    /**
     * The server's message is kept in every case, and an error code not listed here becomes
     * Unknown.
     */
    fun toGroupError(error: FollowUnfollowTopicResponse.Error): GroupFollowUnfollowError =
        when (error.errorCode) {
            FollowUnfollowTopicResponse.ErrorCode.MISSING_TOPIC -> GroupFollowUnfollowError.MissingGroup(error.message)
            FollowUnfollowTopicResponse.ErrorCode.UNFOLLOWABLE_TOPIC ->
                GroupFollowUnfollowError.UnfollowableGroup(error.message)
            FollowUnfollowTopicResponse.ErrorCode.TOPIC_ALREADY_FOLLOWED ->
                GroupFollowUnfollowError.GroupAlreadyFollowed(error.message)
            FollowUnfollowTopicResponse.ErrorCode.TOPIC_ALREADY_UNFOLLOWED ->
                GroupFollowUnfollowError.GroupAlreadyUnfollowed(error.message)
            FollowUnfollowTopicResponse.ErrorCode.LAST_FOLLOWED_TOPIC ->
                GroupFollowUnfollowError.LastFollowedGroup(error.message)
            else -> GroupFollowUnfollowError.Unknown(error.message)
        }

    /**
     * These members need no instance, so they can be called without the mapper's dependencies.
     */
    companion object {
        /** A call to action is shown only with both a label and a link. */
        fun isCtaTextAndTargetPresent(text: String?, targetLink: String?): Boolean =
            !text.isNullOrBlank() && !targetLink.isNullOrBlank()

        /**
         * Builds one sync action per call; the caller gathers several actions into a request.
         */
        fun toProto(action: SyncFollowGroupAction): SyncFollowTopicAction =
            syncFollowTopicAction {
                topicId = action.groupId
                // true asks for a follow and false for an unfollow.
                follow = action.followed
                // The action's Date is sent as epoch milliseconds.
                actionDate = action.actionDate.time
            }
    }
}
