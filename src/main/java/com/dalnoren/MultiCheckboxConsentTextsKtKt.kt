@file:kotlin.jvm.JvmName("MultiCheckboxConsentTextsKtKt")

package com.dalnoren

/**
 * Builds a `MultiCheckboxConsentTexts` with the given DSL block.
 */
@kotlin.jvm.JvmName("-initializemultiCheckboxConsentTexts")
public inline fun multiCheckboxConsentTexts(block: com.dalnoren.MultiCheckboxConsentTextsKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.MultiCheckboxConsentTexts =
  com.dalnoren.MultiCheckboxConsentTextsKt.Dsl._create(com.dalnoren.ApiKeyServiceProto.MultiCheckboxConsentTexts.newBuilder()).apply { block() }._build()
/**
 * Returns a copy of this `MultiCheckboxConsentTexts` modified by the given DSL block.
 */
public inline fun com.dalnoren.ApiKeyServiceProto.MultiCheckboxConsentTexts.copy(block: com.dalnoren.MultiCheckboxConsentTextsKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.MultiCheckboxConsentTexts =
  com.dalnoren.MultiCheckboxConsentTextsKt.Dsl._create(this.toBuilder()).apply { block() }._build()
