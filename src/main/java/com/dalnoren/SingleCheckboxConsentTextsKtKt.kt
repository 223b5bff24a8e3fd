/*
 * Entry points that build or copy a SingleCheckboxConsentTexts message by running a DSL block on a
 * builder.
 */
@file:kotlin.jvm.JvmName("SingleCheckboxConsentTextsKtKt")

package com.dalnoren

/**
 * Fields the block does not set stay as empty strings.
 */
@kotlin.jvm.JvmName("-initializesingleCheckboxConsentTexts")
inline fun singleCheckboxConsentTexts(block: com.dalnoren.SingleCheckboxConsentTextsKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.SingleCheckboxConsentTexts =
  com.dalnoren.SingleCheckboxConsentTextsKt.Dsl._create(com.dalnoren.ApiKeyServiceProto.SingleCheckboxConsentTexts.newBuilder()).apply { block() }._build()

/**
 * Edits apply to a builder seeded from this message, which stays unchanged.
 */
inline fun com.dalnoren.ApiKeyServiceProto.SingleCheckboxConsentTexts.copy(block: com.dalnoren.SingleCheckboxConsentTextsKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.SingleCheckboxConsentTexts =
  com.dalnoren.SingleCheckboxConsentTextsKt.Dsl._create(this.toBuilder()).apply { block() }._build()
