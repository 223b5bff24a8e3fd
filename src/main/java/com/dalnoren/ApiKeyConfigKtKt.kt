/*
 * Top-level entry points for the ApiKeyConfig DSL, plus readers of its message fields that return
 * null when unset. apiKeyConfig starts from an empty builder and copy from a builder seeded by an
 * existing message; each wraps it in the Dsl, runs the block, then builds.
 */
package com.dalnoren

/**
 * Being inline, the block runs in the caller's frame, which is why _create and _build carry
 * PublishedApi.
 */
@kotlin.jvm.JvmName("-initializeapiKeyConfig")
public inline fun apiKeyConfig(block: com.dalnoren.ApiKeyConfigKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.ApiKeyConfig =
  com.dalnoren.ApiKeyConfigKt.Dsl._create(com.dalnoren.ApiKeyServiceProto.ApiKeyConfig.newBuilder()).apply { block() }._build()
/**
 * The original message is left as it was; only the new builder from toBuilder sees the block's
 * changes.
 */
@kotlin.jvm.JvmSynthetic
public inline fun com.dalnoren.ApiKeyServiceProto.ApiKeyConfig.copy(block: com.dalnoren.ApiKeyConfigKt.Dsl.() -> kotlin.Unit): com.dalnoren.ApiKeyServiceProto.ApiKeyConfig =
  com.dalnoren.ApiKeyConfigKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * Unlike the plain getter, which yields the default instance for an unset field, this gives null.
 */
public val com.dalnoren.ApiKeyServiceProto.ApiKeyConfigOrBuilder.gamificationConfigOrNull: com.dalnoren.ApiKeyServiceProto.GamificationConfig?
  get() = if (hasGamificationConfig()) getGamificationConfig() else null
public val com.dalnoren.ApiKeyServiceProto.ApiKeyConfigOrBuilder.displayConfigOrNull: com.dalnoren.ApiKeyServiceProto.DisplayConfig?
  get() = if (hasDisplayConfig()) getDisplayConfig() else null
public val com.dalnoren.ApiKeyServiceProto.ApiKeyConfigOrBuilder.profileFieldsLockOrNull: com.dalnoren.ApiKeyServiceProto.ProfileFieldsLock?
  get() = if (hasProfileFieldsLock()) getProfileFieldsLock() else null
public val com.dalnoren.ApiKeyServiceProto.ApiKeyConfigOrBuilder.contentOptionsOrNull: com.dalnoren.ApiKeyServiceProto.ContentOptions?
  get() = if (hasContentOptions()) getContentOptions() else null
public val com.dalnoren.ApiKeyServiceProto.ApiKeyConfigOrBuilder.consentTextsOrNull: com.dalnoren.ApiKeyServiceProto.ConsentTexts?
  get() = if (hasConsentTexts()) getConsentTexts() else null
