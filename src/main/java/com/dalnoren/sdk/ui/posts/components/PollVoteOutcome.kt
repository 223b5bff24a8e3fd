/*
 * Results of a vote attempt; awaitVoteOutcome itself yields Cancelled and Failed.
 */
package com.dalnoren.sdk.ui.posts.components

enum class PollVoteOutcome { Voted, Refused, Failed, Cancelled }
