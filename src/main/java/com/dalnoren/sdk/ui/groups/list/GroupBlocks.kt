package com.dalnoren.sdk.ui.groups.list

import com.dalnoren.sdk.domain.model.OctopusGroup
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.groups.list.GroupsListViewModel.UiState.Group

/**
 * Splits the groups into the blocks of the list: the groups in no section first, without a
 * header, then one block per section in the server's order. A group in several sections shows in
 * each of them.
 */
internal fun buildGroupBlocks(groups: List<OctopusGroup>, sections: List<OctopusGroup.Section>): List<Group> {
    val unsectioned = groups.filter { it.sections.isEmpty() }
    return buildList {
        if (unsectioned.isNotEmpty()) add(Group.NoSection(unsectioned))
        sections.forEach { section ->
            add(
                Group.Section(
                    id = section.id,
                    label = UiText.DynamicString(section.name),
                    topics = groups.filter { group -> group.sections.any { it.id == section.id } },
                ),
            )
        }
    }
}

/** How many distinct groups the user follows, however many sections show them. */
internal fun List<Group>.countFollowedTopics(): Int =
    flatMap { it.topics }.filter { it.isFollowed }.distinctBy { it.id }.size
