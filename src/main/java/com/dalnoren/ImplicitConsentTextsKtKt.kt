/*
 * implicitConsentTexts builds a message from a fresh builder; copy applies the block to
 * toBuilder() of an existing message and returns a new one, leaving the receiver unchanged and
 * keeping every field the block does not touch.
 */
package com.dalnoren

@kotlin.jvm.JvmName("-initializeimplicitConsentTexts")
inline fun implicitConsentTexts(block: com.dalnoren.ImplicitConsentTextsKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.ImplicitConsentTexts =
  com.dalnoren.ImplicitConsentTextsKt.Dsl._create(com.dalnoren.ApiKeyServiceProto.ImplicitConsentTexts.newBuilder()).apply { block() }._build()
inline fun com.dalnoren.ApiKeyServiceProto.ImplicitConsentTexts.copy(block: com.dalnoren.ImplicitConsentTextsKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.ImplicitConsentTexts =
  com.dalnoren.ImplicitConsentTextsKt.Dsl._create(this.toBuilder()).apply { block() }._build()
