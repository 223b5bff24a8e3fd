/*
 * Converts between feed protos, Room feed rows and domain feeds, and builds the GetRequest that
 * fetches a single item. Feed and root feed rows store the position the caller passes in, and that
 * position sets their order. The mapper holds no state.
 */
package com.dalnoren.sdk.data.mapper

import com.dalnoren.FeedServiceProto
import com.dalnoren.OctoObjectServiceProto
import com.dalnoren.getRequest
import com.dalnoren.sdk.data.local.entity.FeedItemEntity
import com.dalnoren.sdk.data.local.entity.FeedsEntity
import com.dalnoren.sdk.data.local.entity.RootFeedEntity
import com.dalnoren.sdk.domain.model.Feed
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.RootFeed
import com.dalnoren.sdk.domain.repository.FetchRequest
import java.util.Date

/** Maps feed rows, the home screen's root feeds, feed ids and item fetch requests. */
internal class FeedMapper : OctopusMapper {

    /** @param position the row's place in the feed, counted over every loaded page */
    fun toEntity(dto: FeedServiceProto.FeedItemInfo, feedId: String, position: Int): FeedItemEntity =
        FeedItemEntity(
            feedId = feedId,
            itemId = dto.octoObjectId,
            position = position,
            updatedAt = dto.updatedAt,
            featuredChildId = dto.featuredChildId.takeIf { dto.hasFeaturedChildId() && it.isNotEmpty() },
        )

    /**
     * Drops feedId and position: the domain item keeps only the item id, the update date as a Date
     * and the featured child.
     */
    fun toDomain(entity: FeedItemEntity): Feed.Item =
        Feed.Item(
            itemId = entity.itemId,
            updateDate = Date(entity.updatedAt),
            featuredChildId = entity.featuredChildId,
        )

    /**
     * position is supplied by the caller and stored as given. The mapper does not compute it from
     * the proto.
     */
    fun toEntity(dto: FeedServiceProto.RootFeedInfo, position: Int): RootFeedEntity =
        RootFeedEntity(id = dto.feedId, label = dto.label, position = position)

    fun toDomain(entity: RootFeedEntity): RootFeed = RootFeed(id = entity.id, label = entity.label)

    /** A Counters request asks for the counters and requester context only, not the object. */
    fun toProto(request: FetchRequest): OctoObjectServiceProto.GetRequest =
        getRequest {
            octoObjectId = request.itemId
            // True only for FetchRequest.Full, so any other kind of request asks for counters and
            // context without the object.
            fetchObject = request is FetchRequest.Full
            // A null hasVideo leaves the proto field unset rather than sending false.
            request.hasVideo?.let { hasVideo = it }
            incrementViewCount = request.incrementViewCount
        }

    fun toEntity(domain: OctopusItem.Feeds): FeedsEntity =
        FeedsEntity(descendingId = domain.descendingId, ascendingId = domain.ascendingId)

    fun toDomain(entity: FeedsEntity): OctopusItem.Feeds =
        OctopusItem.Feeds(descendingId = entity.descendingId, ascendingId = entity.ascendingId)
}
