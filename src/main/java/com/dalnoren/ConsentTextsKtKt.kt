/*
 * Top-level builder, copy and null-returning readers for ConsentTexts, in the same pattern as the
 * ApiKeyConfig helpers: each builder call wraps a builder in ConsentTextsKt.Dsl, runs the block,
 * then builds.
 */
package com.dalnoren

@kotlin.jvm.JvmName("-initializeconsentTexts")
public inline fun consentTexts(block: com.dalnoren.ConsentTextsKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.ConsentTexts =
  com.dalnoren.ConsentTextsKt.Dsl._create(com.dalnoren.ApiKeyServiceProto.ConsentTexts.newBuilder()).apply { block() }._build()
/**
 * Changes land on the builder from toBuilder, so the receiver message keeps its values.
 */
@kotlin.jvm.JvmSynthetic
public inline fun com.dalnoren.ApiKeyServiceProto.ConsentTexts.copy(block: com.dalnoren.ConsentTextsKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.ConsentTexts =
  com.dalnoren.ConsentTextsKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Gives null when implicit is unset, rather than the default instance the getter would return.
 */
public val com.dalnoren.ApiKeyServiceProto.ConsentTextsOrBuilder.implicitOrNull: com.dalnoren.ApiKeyServiceProto.ImplicitConsentTexts?
  get() = if (hasImplicit()) getImplicit() else null
public val com.dalnoren.ApiKeyServiceProto.ConsentTextsOrBuilder.multiCheckboxOrNull: com.dalnoren.ApiKeyServiceProto.MultiCheckboxConsentTexts?
  get() = if (hasMultiCheckbox()) getMultiCheckbox() else null
public val com.dalnoren.ApiKeyServiceProto.ConsentTextsOrBuilder.singleCheckboxOrNull: com.dalnoren.ApiKeyServiceProto.SingleCheckboxConsentTexts?
  get() = if (hasSingleCheckbox()) getSingleCheckbox() else null
