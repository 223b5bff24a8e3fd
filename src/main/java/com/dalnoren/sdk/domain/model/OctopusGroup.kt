package com.dalnoren.sdk.domain.model

import java.util.Date

/**
 * A group (topic) members post in.
 *
 * @param canChangeFollowStatus false for groups every member follows by force, or that cannot be
 * followed
 * @param sections the sections of the groups list the group appears in
 * @param postsFeeds the feeds of the group's posts
 * @param customAction a call to action shown on the group's page
 */
data class OctopusGroup(
    val id: String,
    val parentId: String,
    val creationDate: Date,
    val updateDate: Date,
    val localeLanguage: String,
    val status: Status,
    val name: String,
    val description: String?,
    val isFollowed: Boolean,
    val canChangeFollowStatus: Boolean,
    val sections: List<Section>,
    val postsFeeds: OctopusItem.Feeds,
    val canAccess: Boolean = true,
    val canCreateChildren: Boolean = true,
    val customAction: Post.CustomAction? = null,
) {
    /** A heading of the groups list. */
    data class Section(val id: String, val name: String)
}
