/*
 * Entry points for DefaultAvatarColor: defaultAvatarColor starts from an empty builder, while copy
 * starts from toBuilder() of an existing message, keeping fields the block leaves alone and
 * leaving the original unchanged.
 */
package com.dalnoren

/**
 * The hyphen in the JVM name keeps Java source from calling this function.
 */
@kotlin.jvm.JvmName("-initializedefaultAvatarColor")
inline fun defaultAvatarColor(block: com.dalnoren.DefaultAvatarColorKt.Dsl.() -> kotlin.Unit): com.dalnoren.GrpcModelProto.DefaultAvatarColor =
  com.dalnoren.DefaultAvatarColorKt.Dsl._create(com.dalnoren.GrpcModelProto.DefaultAvatarColor.newBuilder()).apply { block() }._build()
inline fun com.dalnoren.GrpcModelProto.DefaultAvatarColor.copy(block: com.dalnoren.DefaultAvatarColorKt.Dsl.() -> kotlin.Unit): com.dalnoren.GrpcModelProto.DefaultAvatarColor =
  com.dalnoren.DefaultAvatarColorKt.Dsl._create(this.toBuilder()).apply { block() }._build()
