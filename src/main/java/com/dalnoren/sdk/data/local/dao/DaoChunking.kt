package com.dalnoren.sdk.data.local.dao

import com.dalnoren.sdk.data.local.entity.CommentWithPostEntity
import com.dalnoren.sdk.data.local.entity.ReplyWithCommentEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * SQLite limits the bound parameters of one statement (999 before 3.32), so id lists are split
 * into chunks of this size, as the repositories do for their deletes.
 */
private const val MAX_IDS_PER_QUERY = 900

/**
 * [CommentDao.getCommentsByIds] for any number of ids: one query per chunk, results concatenated
 * in chunk order and re-emitted whenever any chunk changes.
 */
fun CommentDao.getCommentsByIdsChunked(ids: List<String>): Flow<List<CommentWithPostEntity>> =
    ids.chunked(MAX_IDS_PER_QUERY).map { getCommentsByIds(it) }.concatenated()

/**
 * [ReplyDao.getRepliesByIds] for any number of ids, chunked like [getCommentsByIdsChunked].
 */
fun ReplyDao.getRepliesByIdsChunked(ids: List<String>): Flow<List<ReplyWithCommentEntity>> =
    ids.chunked(MAX_IDS_PER_QUERY).map { getRepliesByIds(it) }.concatenated()

/**
 * [NotificationDao.updateNotificationsReadStatus] for any number of ids; returns the total of
 * updated rows.
 */
suspend fun NotificationDao.updateNotificationsReadStatusChunked(ids: List<String>, isRead: Boolean): Int =
    ids.chunked(MAX_IDS_PER_QUERY).sumOf { updateNotificationsReadStatus(it, isRead) }

// combine() of no flows never emits, so an empty id list emits one empty list instead.
private fun <T> List<Flow<List<T>>>.concatenated(): Flow<List<T>> =
    if (isEmpty()) flowOf(emptyList()) else combine(this) { chunks -> chunks.flatMap { it } }
