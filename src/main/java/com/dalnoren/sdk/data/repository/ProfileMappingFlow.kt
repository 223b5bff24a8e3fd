/*
 * A cold flow that maps cached profile entities to domain profiles; each collect call starts a new
 * collection of the source flow, with a new mapping collector.
 */
package com.dalnoren.sdk.data.repository

import com.dalnoren.sdk.data.local.entity.PublicProfileEntity
import com.dalnoren.sdk.data.mapper.ProfileMapper
import com.dalnoren.sdk.domain.model.OtherUserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProfileMappingFlow(
    private val source: Flow<PublicProfileEntity?>,
    private val mapper: ProfileMapper,
) : Flow<OtherUserProfile?> {
    override suspend fun collect(collector: FlowCollector<OtherUserProfile?>) {
        source.collect(ProfileMappingCollector(collector, mapper))
    }
}
