package com.dalnoren.sdk.ui.posts.create

/**
 * The kind of block added to a post that can be revealed by an [AddedBlockRevealer].
 */
enum class AddedBlock { Image, Poll }
