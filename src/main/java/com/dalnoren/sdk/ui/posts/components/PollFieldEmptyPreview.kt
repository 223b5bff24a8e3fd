/*
 * Shows PollField for a default Post.Draft.Poll at full width, with an empty answer-to-error map
 * and a change callback that ignores edits.
 */
package com.dalnoren.sdk.ui.posts.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.ui.common.validation.ValidationError

@Composable
fun PollFieldEmptyPreview() {
    val modifier = Modifier.fillMaxWidth()
    val poll = Post.Draft.Poll()
    val map = emptyMap<Post.Draft.Poll.Answer, ValidationError?>()
    // remember keeps one lambda instance across recompositions.
    val onChange = remember { { it: Post.Draft.Poll? ->
    } }
    
    PollField(poll, map, onChange, modifier)
}
