package com.dalnoren.sdk.data.mapper

import com.dalnoren.UserServiceProto.GetGuestJwtResponse
import com.dalnoren.UserServiceProto.GetJwtFromClientSignedTokenResponse
import com.dalnoren.sdk.data.local.data.ClientUserData
import com.dalnoren.sdk.data.local.data.UserData
import com.dalnoren.sdk.domain.model.ClientUser
import com.dalnoren.sdk.domain.model.User
import com.dalnoren.sdk.domain.repository.ClientUserError
import com.dalnoren.sdk.domain.repository.GuestError

/**
 * Maps the signed-in account (its id and JWT) and the host app's user, as kept in the secured
 * store, and the server's answers to a sign-in. Open: [ProfileMapper] adds the profiles.
 */
internal open class UserMapper(private val mediaMapper: MediaMapper) : OctopusMapper {

    fun toDomain(data: UserData): User = User(id = data.id, jwt = data.jwt)

    fun toData(dto: GetGuestJwtResponse.Success): UserData = UserData(id = dto.profile.id, jwt = dto.jwt)

    fun toData(dto: GetJwtFromClientSignedTokenResponse.Success): UserData = UserData(id = dto.profile.id, jwt = dto.jwt)

    fun toDomain(error: GetGuestJwtResponse.Error): GuestError = GuestError(error.message)

    /** A token the server refuses for any other reason than a ban is reported as is. */
    fun toDomain(error: GetJwtFromClientSignedTokenResponse.Error): ClientUserError =
        when (error.errorCode) {
            GetJwtFromClientSignedTokenResponse.ErrorCode.USER_BANNED -> ClientUserError.UserBanned(error.message)
            else -> ClientUserError.Unknown(error.message)
        }

    fun toDomain(data: ClientUserData): ClientUser =
        ClientUser(
            userId = data.id,
            profile = ClientUser.Profile(
                nickname = data.profile.nickname,
                bio = data.profile.bio,
                picture = data.profile.avatar?.let(mediaMapper::toDomain),
            ),
        )

    /** A user without profile is stored with an empty one. */
    fun toData(domain: ClientUser): ClientUserData =
        ClientUserData(
            id = domain.userId,
            profile = ClientUserData.Profile(
                nickname = domain.profile?.nickname,
                bio = domain.profile?.bio,
                avatar = domain.profile?.picture?.let(mediaMapper::toData),
            ),
        )
}
