package com.dalnoren.sdk.data.mapper

import com.dalnoren.UserServiceProto.ByPassAbTestingResponse
import com.dalnoren.UserServiceProto.CanAccessCommunityResponse
import com.dalnoren.sdk.data.local.entity.UserConfigEntity
import com.dalnoren.sdk.domain.model.UserConfig
import com.dalnoren.sdk.domain.repository.CommunityConfigRepository

/** Maps what the server allows the user: whether they may enter the community. */
internal class UserConfigMapper : OctopusMapper {

    /** An empty message counts as none. */
    fun toEntity(dto: CanAccessCommunityResponse): UserConfigEntity =
        UserConfigEntity(
            canAccessCommunity = dto.canAccessCommunity,
            accessDeniedMessage = dto.accessDeniedMessage.takeIf { dto.hasAccessDeniedMessage() && it.isNotEmpty() },
        )

    fun toDomain(entity: UserConfigEntity): UserConfig =
        UserConfig(
            hasAccessToCommunity = entity.canAccessCommunity,
            accessDeniedMessage = entity.accessDeniedMessage,
        )

    /**
     * Only the error's message is carried into the repository error.
     */
    fun toDomain(error: ByPassAbTestingResponse.Error): CommunityConfigRepository.OverrideCommunityAccessError =
        CommunityConfigRepository.OverrideCommunityAccessError(error.message)
}
