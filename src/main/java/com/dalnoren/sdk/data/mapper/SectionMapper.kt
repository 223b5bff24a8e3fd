/*
 * Copies a group section field for field between its gRPC, entity and domain forms; the label
 * becomes the domain name.
 */
package com.dalnoren.sdk.data.mapper

import com.dalnoren.OctoObjectServiceProto
import com.dalnoren.sdk.data.local.entity.SectionEntity
import com.dalnoren.sdk.domain.model.OctopusGroup

/** Maps the sections (headings) of the groups list. */
internal class SectionMapper : OctopusMapper {

    fun toEntity(dto: OctoObjectServiceProto.Section): SectionEntity = SectionEntity(id = dto.id, label = dto.label)

    fun toDomain(entity: SectionEntity): OctopusGroup.Section = OctopusGroup.Section(id = entity.id, name = entity.label)
}
