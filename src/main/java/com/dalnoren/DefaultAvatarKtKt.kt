/*
 * Builder and copy entry points for DefaultAvatar, plus an accessor that gives null for an absent
 * color.
 */
package com.dalnoren

@kotlin.jvm.JvmName("-initializedefaultAvatar")
inline fun defaultAvatar(block: com.dalnoren.DefaultAvatarKt.Dsl.() -> kotlin.Unit): com.dalnoren.GrpcModelProto.DefaultAvatar =
  com.dalnoren.DefaultAvatarKt.Dsl._create(com.dalnoren.GrpcModelProto.DefaultAvatar.newBuilder()).apply { block() }._build()
inline fun com.dalnoren.GrpcModelProto.DefaultAvatar.copy(block: com.dalnoren.DefaultAvatarKt.Dsl.() -> kotlin.Unit): com.dalnoren.GrpcModelProto.DefaultAvatar =
  com.dalnoren.DefaultAvatarKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Declared on DefaultAvatarOrBuilder, so it works on both messages and builders; returns null when
 * color is absent instead of the default instance.
 */
val com.dalnoren.GrpcModelProto.DefaultAvatarOrBuilder.colorOrNull: com.dalnoren.GrpcModelProto.DefaultAvatarColor?
  get() = if (hasColor()) getColor() else null
