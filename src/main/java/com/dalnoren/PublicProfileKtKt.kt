/*
 * Builds PublicProfile messages through the DSL and reads its two optional message fields as null
 * when unset. Each builder function wraps a builder, runs the caller's block on it, then builds an
 * immutable message.
 */
@file:kotlin.jvm.JvmName("PublicProfileKtKt")

package com.dalnoren

/**
 * Starts from an empty builder, so fields the block leaves alone keep their defaults.
 */
@kotlin.jvm.JvmName("-initializepublicProfile")
inline fun publicProfile(block: com.dalnoren.PublicProfileKt.Dsl.() -> kotlin.Unit): com.dalnoren.UserServiceProto.PublicProfile =
  com.dalnoren.PublicProfileKt.Dsl._create(com.dalnoren.UserServiceProto.PublicProfile.newBuilder()).apply { block() }._build()

/**
 * `optional .com.dalnoren.PublicGamificationScore gamification_score;`
 */
val com.dalnoren.UserServiceProto.PublicProfileOrBuilder.gamificationScoreOrNull: com.dalnoren.UserServiceProto.PublicGamificationScore?
  get() = if (hasGamificationScore()) getGamificationScore() else null

/**
 * `optional .com.dalnoren.DefaultAvatar default_avatar;`
 */
val com.dalnoren.UserServiceProto.PublicProfileOrBuilder.defaultAvatarOrNull: com.dalnoren.GrpcModelProto.DefaultAvatar?
  get() = if (hasDefaultAvatar()) getDefaultAvatar() else null

/**
 * Starts from this message's values; the receiver itself is not changed.
 */
inline fun com.dalnoren.UserServiceProto.PublicProfile.copy(block: com.dalnoren.PublicProfileKt.Dsl.() -> kotlin.Unit): com.dalnoren.UserServiceProto.PublicProfile =
  com.dalnoren.PublicProfileKt.Dsl._create(this.toBuilder()).apply { block() }._build()
