@file:kotlin.jvm.JvmName("MinimalProfileKtKt")

package com.dalnoren

/**
 * Builds a `MinimalProfile` with the given DSL block.
 */
@kotlin.jvm.JvmName("-initializeminimalProfile")
public inline fun minimalProfile(block: com.dalnoren.MinimalProfileKt.Dsl.() -> kotlin.Unit): com.dalnoren.GrpcModelProto.MinimalProfile =
  com.dalnoren.MinimalProfileKt.Dsl._create(com.dalnoren.GrpcModelProto.MinimalProfile.newBuilder()).apply { block() }._build()
/**
 * Returns a copy of this `MinimalProfile` modified by the given DSL block.
 */
public inline fun com.dalnoren.GrpcModelProto.MinimalProfile.copy(block: com.dalnoren.MinimalProfileKt.Dsl.() -> kotlin.Unit): com.dalnoren.GrpcModelProto.MinimalProfile =
  com.dalnoren.MinimalProfileKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Works on both the message and its builder, since both implement MinimalProfileOrBuilder; maps an
 * unset field to null instead of getDefaultAvatar's default instance.
 */
public val com.dalnoren.GrpcModelProto.MinimalProfileOrBuilder.defaultAvatarOrNull: com.dalnoren.GrpcModelProto.DefaultAvatar?
  get() = if (hasDefaultAvatar()) getDefaultAvatar() else null
