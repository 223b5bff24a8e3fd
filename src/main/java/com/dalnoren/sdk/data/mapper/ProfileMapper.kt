package com.dalnoren.sdk.data.mapper

import com.dalnoren.GrpcModelProto
import com.dalnoren.GrpcModelProto.ProfileTag as ProtoProfileTag
import com.dalnoren.UserServiceProto.PrivateProfile
import com.dalnoren.UserServiceProto.ProfileUpdate as ProtoProfileUpdate
import com.dalnoren.UserServiceProto.PublicProfile
import com.dalnoren.UserServiceProto.UpdateProfileResponse
import com.dalnoren.UserServiceProto.PictureUpdate
import com.dalnoren.gamificationScoreOrNull
import com.dalnoren.pictureUpdate
import com.dalnoren.profileUpdate
import com.dalnoren.sdk.data.local.entity.CurrentUserProfileEntity
import com.dalnoren.sdk.data.local.entity.CurrentUserProfileEntity.BlockedProfileEntity
import com.dalnoren.sdk.data.local.entity.CurrentUserProfileEntity.NotSeenNotificationsCountUpdate
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.MediaEntity
import com.dalnoren.sdk.data.local.entity.MinimalProfileEntity
import com.dalnoren.sdk.data.local.entity.ProfileTagEntity
import com.dalnoren.sdk.data.local.entity.PublicProfileEntity
import com.dalnoren.sdk.domain.model.Author
import com.dalnoren.sdk.domain.model.CurrentUserProfile
import com.dalnoren.sdk.domain.model.OtherUserProfile
import com.dalnoren.sdk.domain.model.Profile
import com.dalnoren.sdk.domain.model.Resource
import com.dalnoren.sdk.domain.repository.ProfileUpdateError
import com.google.protobuf.ByteString
import java.util.Date

/**
 * The same mediaMapper is passed to the base class and also kept here for picture conversion and
 * encoding.
 */
internal class ProfileMapper(
    private val mediaMapper: MediaMapper,
    private val feedMapper: FeedMapper
) : UserMapper(mediaMapper = mediaMapper) {

    /**
     * A blocked profile carries only a user id, so this conversion and the one below are exact
     * inverses.
     */
    fun CurrentUserProfile.BlockedProfile.toEntity(): BlockedProfileEntity {
        return BlockedProfileEntity(userId = userId)
    }

    fun BlockedProfileEntity.toDomain(): CurrentUserProfile.BlockedProfile {
        return CurrentUserProfile.BlockedProfile(userId = userId)
    }

    fun toEntity(domain: CurrentUserProfile): CurrentUserProfileEntity = with(domain) {
        // These locals shadow the receiver's properties inside with(domain), so the avatar columns
        // below read the flattened form.
        val defaultAvatar = defaultAvatar.toColumns()
        val defaultAvatarIfPictureRemoved = defaultAvatarIfPictureRemoved.toColumns()
        CurrentUserProfileEntity(
            userId = userId,
            nickname = nickname,
            originalNickname = originalNickname,
            email = email,
            picture = picture?.let(mediaMapper::toEntity),
            bio = bio,
            postsFeeds = feedMapper.toEntity(postsFeeds),
            commentsFeeds = feedMapper.toEntity(commentsFeeds),
            hasSeenOnboarding = hasSeenOnboarding,
            hasAcceptedCgu = hasAcceptedCgu,
            hasConfirmedNickname = hasConfirmedNickname,
            hasConfirmedBio = hasConfirmedBio,
            hasConfirmedPicture = hasConfirmedPicture,
            isGuest = isGuest,
            needMigration = needMigration,
            createdAt = creationDate?.time,
            tags = tags.map { it.toEntity() },
            blockedProfiles = blockedProfiles.map { it.toEntity() },
            notSeenNotificationsCount = notSeenNotificationsCount,
            messageCount = messageCount,
            gamificationLevelIndex = gamificationLevelIndex,
            gamificationScore = gamificationScore,
            entitlements = entitlements.toList(),
            defaultAvatarBackgroundHex = defaultAvatar.backgroundHex,
            defaultAvatarInitialsHex = defaultAvatar.initialsHex,
            defaultAvatarImageUrl = defaultAvatar.imageUrl,
            defaultAvatarIfPictureRemovedBackgroundHex = defaultAvatarIfPictureRemoved.backgroundHex,
            defaultAvatarIfPictureRemovedInitialsHex = defaultAvatarIfPictureRemoved.initialsHex,
            defaultAvatarIfPictureRemovedImageUrl = defaultAvatarIfPictureRemoved.imageUrl
        )
    }

    /**
     * Fills defaults for data the server may not have sent. A null nickname becomes "", and a
     * missing onboarding or confirmation flag becomes false. The bio is trimmed and dropped when
     * nothing is left, so " hi " becomes "hi" and "   " becomes null.
     */
    fun toDomain(entity: CurrentUserProfileEntity): CurrentUserProfile = with(entity) {
        CurrentUserProfile(
            userId = userId,
            nickname = nickname.orEmpty(),
            picture = picture?.let(mediaMapper::toDomain),
            bio = bio?.trim()?.takeIf { it.isNotEmpty() },
            postsFeeds = feedMapper.toDomain(postsFeeds),
            commentsFeeds = feedMapper.toDomain(commentsFeeds),
            messageCount = messageCount,
            gamificationLevelIndex = gamificationLevelIndex,
            gamificationScore = gamificationScore,
            creationDate = createdAt?.let(::Date),
            tags = tags.map { it.toDomain() },
            originalNickname = originalNickname,
            email = email,
            notSeenNotificationsCount = notSeenNotificationsCount,
            blockedProfiles = blockedProfiles.map { it.toDomain() },
            hasSeenOnboarding = hasSeenOnboarding ?: false,
            hasAcceptedCgu = hasAcceptedCgu ?: false,
            hasConfirmedNickname = hasConfirmedNickname ?: false,
            hasConfirmedBio = hasConfirmedBio ?: false,
            hasConfirmedPicture = hasConfirmedPicture ?: false,
            isGuest = isGuest,
            needMigration = needMigration,
            entitlements = entitlements.toSet(),
            defaultAvatar = defaultAvatarOf(
                defaultAvatarBackgroundHex,
                defaultAvatarInitialsHex,
                defaultAvatarImageUrl
            ),
            defaultAvatarIfPictureRemoved = defaultAvatarOf(
                defaultAvatarIfPictureRemovedBackgroundHex,
                defaultAvatarIfPictureRemovedInitialsHex,
                defaultAvatarIfPictureRemovedImageUrl
            )
        )
    }

    /**
     * Carries only the unread notification count, so the stored profile can be patched without
     * rewriting every column.
     */
    fun toNotSeenNotificationsCountUpdateEntity(dto: PrivateProfile): NotSeenNotificationsCountUpdate {
        return NotSeenNotificationsCountUpdate(notSeenNotificationsCount = dto.notSeenNotificationsCount)
    }

    /**
     * Reads back the single count stored by the update entity above.
     */
    fun toDomain(entity: NotSeenNotificationsCountUpdate): Int {
        return entity.notSeenNotificationsCount
    }

    /**
     * Proto3 strings default to "", so an empty bio is stored as null. createdAt and messageCount
     * are kept only when the message actually has them. Without the check, an unset field would
     * read as 0.
     */
    fun toEntity(dto: PublicProfile): PublicProfileEntity = with(dto) {
        // Computed first because the picture URL normalization also takes the default avatar
        // columns.
        val defaultAvatar = protoDefaultAvatarColumns(hasDefaultAvatar(), defaultAvatar)
        PublicProfileEntity(
            userId = id,
            nickname = nickname,
            pictureUrl = normalizedPictureUrl(pictureUrl, defaultAvatar),
            bio = bio?.takeIf { it.isNotEmpty() },
            postsFeeds = FeedsEntity(
                descendingId = descPostFeedId,
                ascendingId = ascPostFeedId
            ),
            commentsFeeds = FeedsEntity(
                descendingId = descCommentFeedId,
                ascendingId = ascCommentFeedId
            ),
            createdAt = if (hasAccountCreatedAt()) accountCreatedAt else null,
            tags = tagsList.mapNotNull { tag -> tag.toEntity() },
            messageCount = if (hasTotalMessages()) totalMessages else null,
            gamificationLevelIndex = gamificationScoreOrNull?.level,
            clientUserId = protoClientUserId(hasClientUserId(), clientUserId),
            defaultAvatarBackgroundHex = defaultAvatar?.backgroundHex,
            defaultAvatarInitialsHex = defaultAvatar?.initialsHex,
            defaultAvatarImageUrl = defaultAvatar?.imageUrl
        )
    }

    /**
     * An empty pictureUrl means no picture. Unlike the current user's profile, the bio is only
     * trimmed, so "   " becomes "" here, not null.
     */
    fun toDomain(entity: PublicProfileEntity): OtherUserProfile = with(entity) {
        OtherUserProfile(
            userId = userId,
            nickname = nickname,
            picture = pictureUrl?.takeIf { it.isNotEmpty() }?.let(Resource::Remote),
            bio = bio?.trim(),
            postsFeeds = feedMapper.toDomain(postsFeeds),
            messageCount = messageCount,
            creationDate = createdAt?.let(::Date),
            tags = tags.map { it.toDomain() },
            gamificationLevelIndex = gamificationLevelIndex,
            clientUserId = clientUserId,
            commentsFeeds = feedMapper.toDomain(commentsFeeds),
            defaultAvatar = defaultAvatarOf(
                defaultAvatarBackgroundHex,
                defaultAvatarInitialsHex,
                defaultAvatarImageUrl
            )
        )
    }

    /**
     * Rebuilds a post or comment author from the minimal stored profile. The picture and avatar
     * rules are the same as in the public profile mapping above.
     */
    fun toDomain(entity: MinimalProfileEntity): Author = with(entity) {
        Author(
            userId = userId,
            nickname = nickname,
            picture = pictureUrl?.takeIf { it.isNotEmpty() }?.let(Resource::Remote),
            gamificationLevelIndex = gamificationLevelIndex,
            tags = tags.map { it.toDomain() },
            clientUserId = clientUserId,
            defaultAvatar = defaultAvatarOf(
                defaultAvatarBackgroundHex,
                defaultAvatarInitialsHex,
                defaultAvatarImageUrl
            )
        )
    }

    /**
     * Stores only the picture's URL, so any other data in the domain picture is not kept in the
     * minimal entity.
     */
    fun toEntity(domain: Author): MinimalProfileEntity = with(domain) {
        val defaultAvatar = defaultAvatar.toColumns()
        MinimalProfileEntity(
            userId = userId,
            nickname = nickname,
            pictureUrl = picture?.url,
            tags = tags.map { it.toEntity() },
            gamificationLevelIndex = gamificationLevelIndex,
            clientUserId = clientUserId,
            defaultAvatarBackgroundHex = defaultAvatar.backgroundHex,
            defaultAvatarInitialsHex = defaultAvatar.initialsHex,
            defaultAvatarImageUrl = defaultAvatar.imageUrl
        )
    }

    /**
     * The minimal proto uses different field names (profileId, avatarUrl, gamificationLevel) but
     * yields the same entity shape as the Author mapping above.
     */
    fun toEntity(dto: GrpcModelProto.MinimalProfile): MinimalProfileEntity = with(dto) {
        val defaultAvatar = protoDefaultAvatarColumns(hasDefaultAvatar(), defaultAvatar)
        MinimalProfileEntity(
            userId = profileId,
            nickname = nickname,
            pictureUrl = normalizedPictureUrl(avatarUrl, defaultAvatar),
            tags = tagsList.mapNotNull { tag -> tag.toEntity() },
            gamificationLevelIndex = gamificationLevel,
            clientUserId = protoClientUserId(hasClientUserId(), clientUserId),
            defaultAvatarBackgroundHex = defaultAvatar?.backgroundHex,
            defaultAvatarInitialsHex = defaultAvatar?.initialsHex,
            defaultAvatarImageUrl = defaultAvatar?.imageUrl
        )
    }

    /**
     * Both tag mappings are exhaustive when-expressions, so adding a tag on either side will not
     * compile until it is mapped here.
     */
    fun ProfileTagEntity.toDomain(): Profile.Tag {
        return when (this) {
            ProfileTagEntity.ADMIN -> Profile.Tag.ADMIN
        }
    }

    fun Profile.Tag.toEntity(): ProfileTagEntity {
        return when (this) {
            Profile.Tag.ADMIN -> ProfileTagEntity.ADMIN
        }
    }

    /**
     * UNRECOGNIZED is what generated proto code returns for enum numbers it does not know. Both
     * UNRECOGNIZED and UNDEFINED map to null so that callers can drop them with mapNotNull.
     */
    fun ProtoProfileTag.toEntity(): ProfileTagEntity? {
        return when (this) {
            ProtoProfileTag.ADMIN -> ProfileTagEntity.ADMIN
            ProtoProfileTag.UNDEFINED,
            ProtoProfileTag.UNRECOGNIZED -> null
        }
    }

    /**
     * Builds a partial update that holds only changed fields. A null previousProfile means there
     * is nothing to compare against, so every set value is sent. findAvailableNickname is always
     * copied into optFindAvailableNickname, and it is false when not given.
     */
    suspend fun toProto(
        newProfile: CurrentUserProfile,
        previousProfile: CurrentUserProfile?,
        findAvailableNickname: Boolean = false,
        failOnPictureEncodingError: Boolean
    ): ProtoProfileUpdate {
        // The picture is read once so the change check, the removal test and the encoding all see
        // the same value.
        val picture = newProfile.picture

        return profileUpdate {
            // Sent only when it differs from the previous email. A null new email is never sent,
            // because takeIf yields null for it before the comparison matters.
            newProfile.email.takeIf { it != previousProfile?.email }?.let { email = it }
            newProfile.nickname
                .takeIf { it != previousProfile?.nickname }
                ?.let { nickname = it }
            // Compared by equality against the previous picture. On a change, a null picture
            // becomes a removal, and any other picture is re-encoded at maxSize 1500 and quality
            // 80. failOnPictureEncodingError picks which of the two media encoders runs. If the
            // bytes come back null, no picture field is set.
            if (picture != previousProfile?.picture) {
                pictureUpdateOrNull(
                    picture != null,
                    picture?.let {
                        if (failOnPictureEncodingError) {
                            mediaMapper.encodeToByteString(it, maxSize = 1500, quality = 80)
                        } else {
                            mediaMapper.toByteString(it, maxSize = 1500, quality = 80)
                        }
                    }
                )?.let { this.picture = it }
            }

            // A cleared bio is sent as "", because a null bio cannot be set on the proto builder.
            if (newProfile.bio != previousProfile?.bio) {
                bio = newProfile.bio.orEmpty()
            }

            // Each flag is sent when there is no previous profile, when it changed, or when
            // needMigration is true. For example, with true before and true now, the flag is
            // skipped unless needMigration is set, in which case it is sent again anyway.
            if (previousProfile == null || newProfile.hasSeenOnboarding != previousProfile.hasSeenOnboarding || newProfile.needMigration) {
                hasSeenOnboarding = newProfile.hasSeenOnboarding
            }

            if (previousProfile == null || newProfile.hasAcceptedCgu != previousProfile.hasAcceptedCgu || newProfile.needMigration) {
                hasAcceptedCgu = newProfile.hasAcceptedCgu
            }

            if (previousProfile == null || newProfile.hasConfirmedNickname != previousProfile.hasConfirmedNickname || newProfile.needMigration) {
                hasConfirmedNickname = newProfile.hasConfirmedNickname
            }

            if (previousProfile == null || newProfile.hasConfirmedBio != previousProfile.hasConfirmedBio || newProfile.needMigration) {
                hasConfirmedBio = newProfile.hasConfirmedBio
            }

            if (previousProfile == null || newProfile.hasConfirmedPicture != previousProfile.hasConfirmedPicture || newProfile.needMigration) {
                hasConfirmedPicture = newProfile.hasConfirmedPicture
            }

            optFindAvailableNickname = findAvailableNickname
        }
    }

    fun toEntity(profileProto: PrivateProfile): CurrentUserProfileEntity = with(profileProto) {
        // Both avatar column sets are built up front. The first one is also passed to
        // normalizedPictureUrl when deciding the stored picture.
        val defaultAvatar = protoDefaultAvatarColumns(hasDefaultAvatar(), defaultAvatar)
        val defaultAvatarIfPictureRemoved = protoDefaultAvatarColumns(
            hasDefaultAvatarIfPictureRemoved(),
            defaultAvatarIfPictureRemoved
        )
        // needMigration is derived here and later makes toProto resend every flag, so a profile
        // missing the confirmed-nickname flag gets all its flags written back on its next update.
        CurrentUserProfileEntity(
            userId = id,
            nickname = nickname?.takeIf { it.isNotEmpty() },
            originalNickname = originalNickname?.takeIf { it.isNotEmpty() },
            email = email,
            picture = normalizedPictureUrl(pictureUrl, defaultAvatar)?.let {
                // A non-null normalized URL is stored as a remote resource entity. A null result
                // leaves the profile with no picture.
                MediaEntity.ResourceEntity(url = it)
            },
            bio = bio?.takeIf { it.isNotEmpty() },
            postsFeeds = FeedsEntity(
                descendingId = descPostFeedId,
                ascendingId = ascPostFeedId
            ),
            commentsFeeds = FeedsEntity(
                descendingId = descCommentFeedId,
                ascendingId = ascCommentFeedId
            ),
            blockedProfiles = usersBlockListList.map { userId ->
                BlockedProfileEntity(userId = userId)
            },
            hasSeenOnboarding = hasSeenOnboarding.takeIf { hasHasSeenOnboarding() },
            hasAcceptedCgu = hasAcceptedCgu.takeIf { hasHasAcceptedCgu() },
            hasConfirmedNickname = hasConfirmedNickname.takeIf { hasHasConfirmedNickname() },
            hasConfirmedBio = hasConfirmedBio.takeIf { hasHasConfirmedBio() },
            hasConfirmedPicture = hasConfirmedPicture.takeIf { hasHasConfirmedPicture() },
            isGuest = isGuest,
            // A profile without the confirmed-nickname flag set needs migration
            needMigration = !hasHasConfirmedNickname(),
            createdAt = accountCreatedAt,
            tags = tagsList.mapNotNull { tag -> tag.toEntity() },
            notSeenNotificationsCount = notSeenNotificationsCount,
            messageCount = totalMessages,
            gamificationLevelIndex = gamificationScoreOrNull?.level,
            gamificationScore = gamificationScoreOrNull?.score,
            entitlements = entitlementsList,
            defaultAvatarBackgroundHex = defaultAvatar?.backgroundHex,
            defaultAvatarInitialsHex = defaultAvatar?.initialsHex,
            defaultAvatarImageUrl = defaultAvatar?.imageUrl,
            defaultAvatarIfPictureRemovedBackgroundHex = defaultAvatarIfPictureRemoved?.backgroundHex,
            defaultAvatarIfPictureRemovedInitialsHex = defaultAvatarIfPictureRemoved?.initialsHex,
            defaultAvatarIfPictureRemovedImageUrl = defaultAvatarIfPictureRemoved?.imageUrl
        )
    }

    /**
     * Dispatches on the field first, then on the oneof detailsCase. Details a field does not
     * handle fall to that field's Unknown, for example BANNEDWORDUSED on EMAIL. Fields not listed
     * here become OtherError.
     */
    fun toDomain(error: UpdateProfileResponse.Error): ProfileUpdateError = with(error) {
        when (field) {
            UpdateProfileResponse.Error.Field.EMAIL -> {
                when (detailsCase) {
                    UpdateProfileResponse.Error.DetailsCase.ALREADYTAKEN -> {
                        ProfileUpdateError.EmailError.AlreadyTaken(message)
                    }

                    UpdateProfileResponse.Error.DetailsCase.BADFORMAT -> {
                        ProfileUpdateError.EmailError.BadFormat(message)
                    }

                    else -> {
                        ProfileUpdateError.EmailError.Unknown(message)
                    }
                }
            }

            UpdateProfileResponse.Error.Field.NICKNAME -> {
                when (detailsCase) {
                    UpdateProfileResponse.Error.DetailsCase.ALREADYTAKEN -> {
                        // alreadyTaken is read only in this branch, where detailsCase says it is
                        // the oneof member that is set. The suggestions list may be empty.
                        ProfileUpdateError.NicknameError.AlreadyUsed(
                            message = message,
                            suggestedNicknames = alreadyTaken.suggestionsList
                        )
                    }

                    UpdateProfileResponse.Error.DetailsCase.BADFORMAT -> {
                        ProfileUpdateError.NicknameError.BadFormat(message)
                    }

                    UpdateProfileResponse.Error.DetailsCase.BANNEDWORDUSED -> {
                        // The banned words come from the bannedWordUsed detail, which this branch
                        // is known to carry.
                        ProfileUpdateError.NicknameError.BannedWords(
                            message = message,
                            bannedWords = bannedWordUsed.wordsList
                        )
                    }

                    UpdateProfileResponse.Error.DetailsCase.CHARLIMITREACHED -> {
                        ProfileUpdateError.NicknameError.CharLimitReached(message)
                    }

                    else -> ProfileUpdateError.NicknameError.Unknown(message)
                }
            }

            // Picture errors keep only the message, whatever details the response carries.
            UpdateProfileResponse.Error.Field.PROFILE_PICTURE -> {
                ProfileUpdateError.PictureError.Unknown(message)
            }

            // BIO has no ALREADYTAKEN branch, so that detail becomes BioError.Unknown.
            UpdateProfileResponse.Error.Field.BIO -> {
                when (detailsCase) {
                    UpdateProfileResponse.Error.DetailsCase.BADFORMAT -> {
                        ProfileUpdateError.BioError.BadFormat(message)
                    }

                    UpdateProfileResponse.Error.DetailsCase.BANNEDWORDUSED -> {
                        ProfileUpdateError.BioError.BannedWords(
                            message = message,
                            bannedWords = bannedWordUsed.wordsList
                        )
                    }

                    UpdateProfileResponse.Error.DetailsCase.CHARLIMITREACHED -> {
                        ProfileUpdateError.BioError.CharLimitReached(message)
                    }

                    else -> ProfileUpdateError.BioError.Unknown(message)
                }
            }

            else -> ProfileUpdateError.OtherError(message)
        }
    }

    /** An unset or empty client user id counts as none. */
    private fun protoClientUserId(hasClientUserId: Boolean, clientUserId: String): String? =
        clientUserId.takeIf { hasClientUserId && it.isNotEmpty() }

    /**
     * The picture change to send: a removal when the profile has no picture any more, else the new
     * picture's bytes, or null (no change sent) when it could not be encoded.
     */
    private fun pictureUpdateOrNull(hasPicture: Boolean, picture: ByteString?): PictureUpdate? =
        when {
            // Removal is checked first. A null picture gives hasPicture false and yields remove =
            // true. A picture whose encoding returned null falls through to null, and no update is
            // sent.
            !hasPicture -> pictureUpdate { remove = true }
            picture != null -> pictureUpdate { file = picture }
            else -> null
        }
}
