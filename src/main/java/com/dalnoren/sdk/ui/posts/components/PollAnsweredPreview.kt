/*
 * Shows Poll in its answered state, using the mock default poll on a full-width white background
 * with an answer callback that does nothing.
 */
package com.dalnoren.sdk.ui.posts.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.dalnoren.sdk.domain.model.Post
import com.dalnoren.sdk.test.mock.MockPostPolls

@Composable
fun PollAnsweredPreview() {
    val modifier = Modifier.fillMaxWidth().background(Color.White)
    val poll = MockPostPolls.default
    // Passed to Poll as its fourth argument; first throws NoSuchElementException if the mock poll
    // has no answers.
    val answer = MockPostPolls.default.answers.first<Post.Poll.Answer>()
    val onAnswer = remember { { it: Post.Poll.Answer ->
    } }
    
    Poll(poll, onAnswer, modifier, answer)
}
