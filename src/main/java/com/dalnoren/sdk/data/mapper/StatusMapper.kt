package com.dalnoren.sdk.data.mapper

import com.dalnoren.GrpcModelProto
import com.dalnoren.sdk.data.local.entity.StatusEntity
import com.dalnoren.sdk.domain.model.Status

/** Maps the moderation status of content; the reasons go through [ModerationMapper]. */
internal class StatusMapper(private val moderationMapper: ModerationMapper) : OctopusMapper {

    /** A value this client does not know is stored as UNKNOWN. */
    fun toEntity(dto: GrpcModelProto.Status): StatusEntity =
        StatusEntity(
            value = when (dto.value) {
                GrpcModelProto.Status.Value.PUBLISHED -> StatusEntity.Value.PUBLISHED
                GrpcModelProto.Status.Value.MODERATED -> StatusEntity.Value.MODERATED
                else -> StatusEntity.Value.UNKNOWN
            },
            reasons = with(moderationMapper) { dto.reasonsList.map { it.toEntity() } },
        )

    /** Reasons whose code this client does not know are left out. */
    fun toDomain(entity: StatusEntity): Status =
        when (entity.value) {
            StatusEntity.Value.PUBLISHED -> Status.Published
            StatusEntity.Value.MODERATED ->
                Status.Moderated(with(moderationMapper) { entity.reasons.mapNotNull { it.toDomain() } })
            StatusEntity.Value.UNKNOWN -> Status.Unknown
        }

    fun toEntity(domain: Status): StatusEntity =
        when (domain) {
            Status.Published -> StatusEntity(StatusEntity.Value.PUBLISHED, emptyList())
            is Status.Moderated ->
                StatusEntity(StatusEntity.Value.MODERATED, with(moderationMapper) { domain.reasons.map { it.toEntity() } })
            Status.Unknown -> StatusEntity(StatusEntity.Value.UNKNOWN, emptyList())
        }
}
