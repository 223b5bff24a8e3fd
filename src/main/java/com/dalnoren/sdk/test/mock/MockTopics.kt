/*
 * Provides sample topic groups: a followed Technology default with a long description, three more
 * topics tied to two sample sections, and a factory that fills `OctopusGroup` with a fixed locale
 * and a randomizable id, name and creation time. The fixed entries share one creation timestamp,
 * so only explicit values are stable across runs.
 */
package com.dalnoren.sdk.test.mock

import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.domain.model.OctopusItem
import com.dalnoren.sdk.domain.model.Status
import java.util.Date
import java.util.UUID
import kotlin.random.Random
import kotlin.time.Duration.Companion.days

object MockTopics {

    /**
     * The description is one paragraph repeated ten times, joined by blank lines.
     * `canChangeFollowStatus` false marks this topic's follow status as not changeable.
     */
    val default: OctopusGroup = create(
            id = "topic_technology",
            creationDate = Date(1750000000000),
            name = "Technology",
            description = (0 until 10).map { "Explore technology and science together. Share projects, discuss discoveries and learn from other members' experiences. " }.joinToString("\n\n"),
            isFollowed = true,
            canChangeFollowStatus = false,
    )

    /**
     * Entries of `all` refer to these by index, where 0 is Tech & Science and 1 is Lifestyle, so
     * reordering moves topics between sections.
     */
    val sections = listOf(
            OctopusGroup.Section(id = "section_tech", name = "Tech & Science"),
            OctopusGroup.Section(id = "section_life", name = "Lifestyle"),
    )

    /**
     * `default` and `sections` are declared above because object initialization runs top to bottom
     * and they would still be null here otherwise.
     */
    val all: List<OctopusGroup> = listOf(
            default,
            create(id = "topic_sport", creationDate = Date(1750000000000), name = "Sport", isFollowed = true, sections = listOf(sections[1])),
            create(id = "topic_finance", creationDate = Date(1750000000000), name = "Finance", isFollowed = false, sections = listOf(sections[0])),
            create(id = "topic_art", creationDate = Date(1750000000000), name = "Art & Culture", isFollowed = false, sections = listOf(sections[1])),
    )

    /**
     * `creationDate` falls within the 30 days before the call, since `nextLong` excludes its upper
     * bound. `postsFeeds` is derived from the id, so "topic_sport" gives
     * "mock_topic_topic_sport_desc".
     */
    fun create(
            id: String = "topic_${UUID.randomUUID()}",
            parentId: String = "octopus_sample",
            creationDate: Date = Date(System.currentTimeMillis() - Random.nextLong(0, 30.days.inWholeMilliseconds)),
            updateDate: Date = creationDate,
            status: Status = Status.Published,
            name: String = "Sample Topic ${('A'..'Z').random()}${('A'..'Z').random()}",
            description: String = "This is a sample topic description. It can be customized as needed.",
            isFollowed: Boolean = false,
            canChangeFollowStatus: Boolean = true,
            sections: List<OctopusGroup.Section> = listOf(),
            postsFeeds: OctopusItem.Feeds = OctopusItem.Feeds("mock_topic_${id}_desc"),
    ) = OctopusGroup(
            id = id,
            parentId = parentId,
            creationDate = creationDate,
            localeLanguage = "en-us",
            updateDate = updateDate,
            status = status,
            name = name,
            description = description,
            isFollowed = isFollowed,
            canChangeFollowStatus = canChangeFollowStatus,
            sections = sections,
            postsFeeds = postsFeeds,
    )
}
