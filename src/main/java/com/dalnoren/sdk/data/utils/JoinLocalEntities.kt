package com.dalnoren.sdk.data.utils

import com.dalnoren.sdk.domain.model.Feed

/**
 * Pairs each feed row with its cached entity, in the feed's order. Rows whose entity is not cached
 * (yet) are left out, so a feed shows what it can while the rest loads.
 */
internal inline fun <E, T> List<Feed.Item>.joinLocalEntities(
    entities: List<E>,
    idOf: (E) -> String,
    map: (Feed.Item, E) -> T,
): List<T> {
    val byId = entities.associateBy(idOf)
    return mapNotNull { item -> byId[item.itemId]?.let { map(item, it) } }
}

/**
 * Same, also passing each row's featured child (e.g. a post's featured comment), null when the
 * row has none or it is not cached.
 */
internal inline fun <E, C, T> List<Feed.Item>.joinLocalEntities(
    entities: List<E>,
    idOf: (E) -> String,
    children: List<C>,
    childIdOf: (C) -> String,
    map: (Feed.Item, E, C?) -> T,
): List<T> {
    val byId = entities.associateBy(idOf)
    val childrenById = children.associateBy(childIdOf)
    return mapNotNull { item ->
        byId[item.itemId]?.let { map(item, it, item.featuredChildId?.let(childrenById::get)) }
    }
}
