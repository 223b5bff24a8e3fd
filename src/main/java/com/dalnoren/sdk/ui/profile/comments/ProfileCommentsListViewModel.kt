package com.dalnoren.sdk.ui.profile.comments

import androidx.lifecycle.viewModelScope
import com.dalnoren.sdk.domain.model.Comment
import com.dalnoren.sdk.domain.model.OctopusEvent
import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.domain.model.UserComment
import com.dalnoren.sdk.domain.network.OctopusResult
import com.dalnoren.sdk.domain.repository.CommentRepository
import com.dalnoren.sdk.domain.repository.PostRepository
import com.dalnoren.sdk.domain.repository.ReplyRepository
import com.dalnoren.sdk.domain.repository.UserCommentRepository
import com.dalnoren.sdk.ui.OctopusDestination
import com.dalnoren.sdk.ui.common.UiText
import com.dalnoren.sdk.ui.common.errorText
import com.dalnoren.sdk.ui.common.viewmodel.OctopusViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model backing the profile *Comments* tab: a paginated list of a user's
 * comments and replies, kept up to date with live changes of the referenced
 * posts, comments and replies.
 */
class ProfileCommentsListViewModel(
    commonParameters: OctopusViewModel.CommonParameters,
    private val userCommentRepository: UserCommentRepository,
    private val postRepository: PostRepository,
    private val commentRepository: CommentRepository,
    private val replyRepository: ReplyRepository,
    private val feedId: String,
    private val pageSize: Int = 20,
    private val isOwnProfile: Boolean = true,
) : OctopusViewModel(commonParameters) {

    /**
     * Defaults start in a loading state with more pages assumed, so the first frame shows a loader
     * rather than an empty list.
     */
    data class UiState(
        // null until a first page has been applied.
        val comments: List<UserComment>? = null,
        val isLoading: Boolean = true,
        val hasMore: Boolean = true,
        val error: UiText? = null,
    )

    private val _state = MutableStateFlow(UiState())
    val state: StateFlow<UiState> = _state.asStateFlow()

    // Set when a foreign profile's comments can't be seen (permission denied or
    // user not authenticated).
    private val _isForbidden = MutableStateFlow(false)
    internal val isForbidden: StateFlow<Boolean> = _isForbidden.asStateFlow()

    // In-flight guard + cursor of the next page to fetch.
    private var isFetching = false
    private var isLoadingMore = false
    private var nextPageCursor: String? = null

    // Active job observing live updates of the displayed comments. Cancel and re-launch
    // on each page load so we always track the current list.
    private var observationJob: Job? = null

    init {
        refresh()
    }

    /**
     * (Re)load the first page. A [OctopusResult.Failure.PermissionDenied] /
     * [OctopusResult.Failure.UserNotAuthenticated] on a foreign profile latches
     * [isForbidden] instead of showing an error.
     */
    fun refresh() {
        viewModelScope.launch {
            // Runs on viewModelScope, so the check and the set happen in one step on the same
            // thread. A refresh requested while another is running is dropped, not queued.
            if (isFetching) return@launch
            isFetching = true
            _state.update { it.copy(isLoading = true, error = null) }
            loadFirstPage()
            // Cleared on both success and failure, since loadFirstPage handles its own errors and
            // returns normally.
            _state.update { it.copy(isLoading = false) }
            isFetching = false
        }
    }

    /** Call when the user is close to the bottom of the list. */
    fun onLoadMoreVisible() {
        // No cursor means either the last page was reached or the tab was latched forbidden. The
        // cursor is read now, so the fetch uses the value current at call time.
        val cursor = nextPageCursor ?: return
        if (isLoadingMore) return
        // Set before launching so rapid repeated calls can't start two page loads for the same
        // cursor.
        isLoadingMore = true
        viewModelScope.launch {
            loadNextPage(cursor)
            isLoadingMore = false
        }
    }

    /** Opens the post details, optionally focused on a comment. */
    @JvmOverloads
    fun onOpenPost(postId: String, commentId: String? = null) {
        navigateTo(
            OctopusDestination.PostDetails(
                postId = postId,
                commentId = commentId,
                origin = OctopusDestination.Origin.SDK,
            ),
        )
    }

    /** Emits the see-replies event and opens the comment details. */
    fun onSeeReplies(commentId: String) {
        viewModelScope.launch {
            val event = OctopusEvent.SeeRepliesButtonClicked(commentId)
            eventRepository.emitEvent(event)
        }
        // Navigation doesn't wait for the event to be emitted.
        onOpenComment(commentId)
    }

    /** Opens the comment details, optionally focused on a reply. */
    fun onOpenComment(commentId: String, replyId: String? = null) {
        navigateTo(
            OctopusDestination.CommentDetails(
                commentId = commentId,
                replyId = replyId,
                openKeyboard = false,
            ),
        )
    }

    private suspend fun loadFirstPage() {
        // An empty feed id yields an empty, finished list without a network call.
        if (feedId.isEmpty()) {
            _state.update { it.copy(comments = emptyList(), hasMore = false) }
            return
        }
        when (val result = userCommentRepository.firstPage(feedId, pageSize)) {
            is OctopusResult.Success -> {
                nextPageCursor = result.data.nextPageCursor
                val comments = result.data.comments
                _state.update {
                    it.copy(
                        comments = comments,
                        hasMore = result.data.nextPageCursor != null,
                        error = null,
                    )
                }
                // Success: the comments are visible again, clear the latch.
                _isForbidden.value = false
                observeLiveUpdates(comments)
            }

            is OctopusResult.Failure -> {
                val forbidden = shouldHideTab(result)
                if (forbidden) {
                    // Clearing the cursor makes later onLoadMoreVisible calls return immediately.
                    nextPageCursor = null
                    _isForbidden.value = true
                }
                // The error is shown inline only when there is nothing to display; otherwise the
                // loaded rows stay and showError reports it instead.
                val errorUiText = result.errorText
                _state.update {
                    it.copy(
                        hasMore = false,
                        error = if (it.comments.isNullOrEmpty()) errorUiText else null,
                    )
                }
                if (!forbidden) showError(result)
            }
        }
    }

    private suspend fun loadNextPage(cursor: String) {
        when (val result = userCommentRepository.nextPage(cursor, pageSize)) {
            is OctopusResult.Success -> {
                nextPageCursor = result.data.nextPageCursor
                // Appends to whatever is displayed; a null list (no first page yet) counts as
                // empty.
                val newComments = _state.value.comments.orEmpty() + result.data.comments
                _state.update {
                    it.copy(
                        comments = newComments,
                        hasMore = result.data.nextPageCursor != null,
                    )
                }
                // Observe the whole accumulated list, not just the new page, because
                // observeLiveUpdates replaces the previous job. For example, after two pages of
                // 20, all 40 rows are tracked.
                observeLiveUpdates(newComments)
            }

            is OctopusResult.Failure -> {
                val forbidden = shouldHideTab(result)
                if (forbidden) {
                    nextPageCursor = null
                    _isForbidden.value = true
                    // Stop pagination but keep the already-loaded comments.
                    _state.update { it.copy(hasMore = false) }
                }
                if (!forbidden) showError(result)
            }
        }
    }

    /**
     * Whether this profile's Comments tab must be hidden on [failure]: true for a
     * foreign profile when the failure is a [OctopusResult.Failure.PermissionDenied]
     * or [OctopusResult.Failure.UserNotAuthenticated]. Any other failure is a real
     * error worth showing.
     */
    private fun shouldHideTab(failure: OctopusResult.Failure<*>): Boolean =
        !isOwnProfile &&
            (failure is OctopusResult.Failure.PermissionDenied || failure is OctopusResult.Failure.UserNotAuthenticated)

    /**
     * Subscribe to live updates of every post / comment / reply referenced by
     * [comments]. Replaces any prior observation.
     *
     * The latest emitted entities are then merged back into the displayed list so the
     * rows update in-place without losing pagination state.
     */
    private fun observeLiveUpdates(comments: List<UserComment>) {
        // Cancel first so only one collector ever writes merged entities into _state. This also
        // stops observation when the new list references no ids and the method returns early.
        observationJob?.cancel()

        val postIds = comments.map { it.post.id }.distinct()
        // Parent comments are observed too, so a reply row's parent comment stays current along
        // with the reply itself.
        val commentIds =
            comments
                .flatMap { userComment ->
                    // Own comment id for `OfComment`, parent comment id when present.
                    listOfNotNull(
                        (userComment.content as? UserComment.Content.OfComment)?.comment?.id,
                        userComment.parentComment?.id,
                    )
                }.distinct()
        val replyIds =
            comments
                .mapNotNull { (it.content as? UserComment.Content.OfReply)?.reply?.id }
                .distinct()

        if (postIds.isEmpty() && commentIds.isEmpty() && replyIds.isEmpty()) return

        observationJob =
            viewModelScope.launch {
                val postFlows: Flow<Map<String, Post?>> =
                    idFlow(
                        postIds,
                        postRepository::getPostFlow,
                    )
                val commentFlows: Flow<Map<String, Comment?>> =
                    idFlow(
                        commentIds,
                        commentRepository::getCommentFlow,
                    )
                val replyFlows: Flow<Map<String, Comment.Reply?>> =
                    idFlow(
                        replyIds,
                        replyRepository::getReplyFlow,
                    )

                // Each idFlow emits only after every per-id flow has emitted once, so nothing is
                // merged until all referenced entities have a first value. distinctUntilChanged
                // skips a state write when the three maps are equal to the previous ones.
                combine(postFlows, commentFlows, replyFlows) { postsMap, commentsMap, repliesMap ->
                    Triple(postsMap, commentsMap, repliesMap)
                }.distinctUntilChanged().collect { (postsMap, commentsMap, repliesMap) ->
                    _state.update { current ->
                        val merged =
                            current.comments?.map { c ->
                                c.refreshed(postsMap, commentsMap, repliesMap)
                            }
                        current.copy(comments = merged)
                    }
                }
            }
    }

    /**
     * Build a `Flow<Map<id, value>>` from a list of ids. Each per-id flow is mapped
     * to a pair with its id so the combined map keeps the right association.
     */
    private fun <T> idFlow(
        ids: List<String>,
        flowFor: (String) -> Flow<T>,
    ): Flow<Map<String, T>> {
        // combine over an empty list never emits, which would stall the outer combine; a single
        // empty map lets the other two sources still drive updates.
        if (ids.isEmpty()) return flowOf(emptyMap())
        val perId =
            ids.map { id ->
                flowFor(id).map { id to it }
            }
        // Ids are distinct, so toMap never drops an entry; each map holds exactly one value per
        // requested id.
        return combine(perId) { pairs -> pairs.toMap() }
    }

    /**
     * Replace the embedded [Post] / [Comment] / [Comment.Reply] of this [UserComment]
     * with the latest emission from each repository-owned flow when present. A `null`
     * emission keeps the current entity.
     */
    private fun UserComment.refreshed(
        postsMap: Map<String, Post?>,
        commentsMap: Map<String, Comment?>,
        repliesMap: Map<String, Comment.Reply?>,
    ): UserComment =
        copy(
            content =
                when (val currentContent = this.content) {
                    is UserComment.Content.OfComment ->
                        commentsMap[currentContent.comment.id]?.let { UserComment.Content.OfComment(it) }
                            ?: currentContent
                    is UserComment.Content.OfReply ->
                        repliesMap[currentContent.reply.id]?.let { UserComment.Content.OfReply(it) }
                            ?: currentContent
                },
            post = postsMap[this.post.id] ?: this.post,
            parentComment = this.parentComment?.let { commentsMap[it.id] ?: it },
        )

    override fun onCleared() {
        observationJob?.cancel()
        super.onCleared()
    }
}
