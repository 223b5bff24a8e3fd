/*
 * Wraps a downstream collector so that each cached profile entity is mapped to a domain profile
 * before it is passed on.
 */
package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.data.local.entity.PublicProfileEntity
import com.dalnoren.sdk.data.mapper.ProfileMapper
import com.dalnoren.sdk.domain.model.OtherUserProfile
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileMappingCollector(
    private val collector: FlowCollector<OtherUserProfile?>,
    private val mapper: ProfileMapper,
) : FlowCollector<PublicProfileEntity?> {
    /**
     * A null entity reaches the downstream collector as a null profile, so a missing profile is
     * still emitted as a value rather than skipped.
     */
    override suspend fun emit(value: PublicProfileEntity?) {
        val profile = value
            ?.let { mapper.toDomain(it) }

        collector.emit(profile)
    }
}
