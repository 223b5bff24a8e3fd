package com.dalnoren

/**
 * ```
 * ApiKeyConfig is used to store the configuration of a given ApiKey
 * ```
 *
 * Protobuf type `ApiKeyConfig`
 */
public object ApiKeyConfigKt {
  /**
   * Every property and function here reads or writes the wrapped builder directly, so a change
   * takes effect at once and a Dsl holds no state of its own. The DSL marker stops a nested
   * builder block from silently reaching this receiver's members.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.dalnoren.ApiKeyServiceProto.ApiKeyConfig.Builder
  ) {
    public companion object {
      /**
       * Internal but published so that the public inline apiKeyConfig and copy can call it once
       * inlined into other modules. JvmSynthetic hides it from Java callers.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.dalnoren.ApiKeyServiceProto.ApiKeyConfig.Builder): Dsl = Dsl(builder)
    }

    /**
     * Each call builds a new immutable message, so later writes to the builder do not alter a
     * message already returned.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.dalnoren.ApiKeyServiceProto.ApiKeyConfig = _builder.build()

    /**
     * ```
     * if true, client login is mandatory
     * ```
     *
     * `bool client_login_mandatory`
     */
    public var clientLoginMandatory: kotlin.Boolean
      /**
       * JvmName fixes the JVM accessor names independently of the Kotlin property name, so
       * renaming the property keeps the Java-visible names.
       */
      @JvmName("getClientLoginMandatory")
      get() = _builder.getClientLoginMandatory()
      @JvmName("setClientLoginMandatory")
      set(value) {
        _builder.setClientLoginMandatory(value)
      }
    /**
     * ```
     * if true, client login is mandatory
     * ```
     *
     * `bool client_login_mandatory`
     */
    public fun clearClientLoginMandatory() {
      // Resets to false, the proto3 default for bool, so a cleared field and a field that was
      // never set read the same.
      _builder.clearClientLoginMandatory()
    }

    /**
     * `.dalnoren.GamificationConfig gamification_config`
     */
     public var gamificationConfig: com.dalnoren.ApiKeyServiceProto.GamificationConfig
      /**
       * Returns the default instance, never null, when the field is unset. Use
       * hasGamificationConfig or gamificationConfigOrNull to tell the two apart.
       */
      @JvmName("getGamificationConfig")
      get() = _builder.getGamificationConfig()
      @JvmName("setGamificationConfig")
      set(value) {
        // Replaces the whole submessage. Fields of the previous value are not merged in.
        _builder.setGamificationConfig(value)
      }
    /**
     * `.dalnoren.GamificationConfig gamification_config`
     */
    public fun clearGamificationConfig() {
      _builder.clearGamificationConfig()
    }
    /**
     * `.dalnoren.GamificationConfig gamification_config`
     * @return Whether the gamificationConfig field is set.
     */
    public fun hasGamificationConfig(): kotlin.Boolean {
      return _builder.hasGamificationConfig()
    }
    /**
     * Scoped to the Dsl receiver and reads the builder through the ApiKeyConfigOrBuilder
     * extension, so it is null exactly when hasGamificationConfig is false.
     */
    public val com.dalnoren.ApiKeyConfigKt.Dsl.gamificationConfigOrNull: com.dalnoren.ApiKeyServiceProto.GamificationConfig?
      get() = _builder.gamificationConfigOrNull

    /**
     * ```
     * if true, display account age
     * ```
     *
     * `bool display_account_age`
     */
    public var displayAccountAge: kotlin.Boolean
      @JvmName("getDisplayAccountAge")
      get() = _builder.getDisplayAccountAge()
      @JvmName("setDisplayAccountAge")
      set(value) {
        _builder.setDisplayAccountAge(value)
      }
    /**
     * ```
     * if true, display account age
     * ```
     *
     * `bool display_account_age`
     */
    public fun clearDisplayAccountAge() {
      _builder.clearDisplayAccountAge()
    }

    /**
     * The LanguagesProxy type argument ties the add, set and clear extensions below to this list
     * alone, not to other repeated string fields.
     */
    public val languages: com.google.protobuf.kotlin.DslList<kotlin.String, LanguagesProxy>
      /**
       * Wraps the builder's current list on each read. Edits must go through the extensions below,
       * which write to the builder.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getLanguagesList()
      )
    /**
     * ```
     * list of available languages
     * ```
     *
     * `repeated string languages`
     * @param value The languages to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addLanguages")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, LanguagesProxy>.add(value: kotlin.String) {
      // Appends at the end. Duplicates are kept, since a repeated field does not deduplicate.
      _builder.addLanguages(value)
    }
    /**
     * ```
     * list of available languages
     * ```
     *
     * `repeated string languages`
     * @param value The languages to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignLanguages")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, LanguagesProxy>.plusAssign(value: kotlin.String) {
      add(value)
    }
    /**
     * ```
     * list of available languages
     * ```
     *
     * `repeated string languages`
     * @param values The languages to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllLanguages")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, LanguagesProxy>.addAll(values: kotlin.collections.Iterable<kotlin.String>) {
      // Entries are appended in iteration order. An empty iterable leaves the list unchanged.
      _builder.addAllLanguages(values)
    }
    /**
     * ```
     * list of available languages
     * ```
     *
     * `repeated string languages`
     * @param values The languages to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllLanguages")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, LanguagesProxy>.plusAssign(values: kotlin.collections.Iterable<kotlin.String>) {
      addAll(values)
    }
    /**
     * ```
     * list of available languages
     * ```
     *
     * `repeated string languages`
     * @param index The index to set the value at.
     * @param value The languages to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setLanguages")
    public operator fun com.google.protobuf.kotlin.DslList<kotlin.String, LanguagesProxy>.set(index: kotlin.Int, value: kotlin.String) {
      // index must lie in 0 until the list size, otherwise the builder throws
      // IndexOutOfBoundsException.
      _builder.setLanguages(index, value)
    }
    /**
     * ```
     * list of available languages
     * ```
     *
     * `repeated string languages`
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearLanguages")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, LanguagesProxy>.clear() {
      // Leaves an empty list, which is also the unset default.
      _builder.clearLanguages()
    }


    /**
     * `.dalnoren.DisplayConfig display_config`
     */
     public var displayConfig: com.dalnoren.ApiKeyServiceProto.DisplayConfig
      /**
       * As with gamificationConfig, an unset field reads as the default instance. Use
       * hasDisplayConfig to tell the two apart.
       */
      @JvmName("getDisplayConfig")
      get() = _builder.getDisplayConfig()
      @JvmName("setDisplayConfig")
      set(value) {
        _builder.setDisplayConfig(value)
      }
    /**
     * `.dalnoren.DisplayConfig display_config`
     */
    public fun clearDisplayConfig() {
      _builder.clearDisplayConfig()
    }
    /**
     * `.dalnoren.DisplayConfig display_config`
     * @return Whether the displayConfig field is set.
     */
    public fun hasDisplayConfig(): kotlin.Boolean {
      return _builder.hasDisplayConfig()
    }

    /**
     * `.dalnoren.ProfileFieldsLock profile_fields_lock`
     */
     public var profileFieldsLock: com.dalnoren.ApiKeyServiceProto.ProfileFieldsLock
      /**
       * An unset field reads as the default instance. Use hasProfileFieldsLock to tell the two
       * apart.
       */
      @JvmName("getProfileFieldsLock")
      get() = _builder.getProfileFieldsLock()
      @JvmName("setProfileFieldsLock")
      set(value) {
        _builder.setProfileFieldsLock(value)
      }
    /**
     * `.dalnoren.ProfileFieldsLock profile_fields_lock`
     */
    public fun clearProfileFieldsLock() {
      _builder.clearProfileFieldsLock()
    }
    /**
     * `.dalnoren.ProfileFieldsLock profile_fields_lock`
     * @return Whether the profileFieldsLock field is set.
     */
    public fun hasProfileFieldsLock(): kotlin.Boolean {
      return _builder.hasProfileFieldsLock()
    }

    /**
     * `.dalnoren.ContentOptions content_options`
     */
     public var contentOptions: com.dalnoren.ApiKeyServiceProto.ContentOptions
      /**
       * An unset field reads as the default instance. Use hasContentOptions to tell the two apart.
       */
      @JvmName("getContentOptions")
      get() = _builder.getContentOptions()
      @JvmName("setContentOptions")
      set(value) {
        _builder.setContentOptions(value)
      }
    /**
     * `.dalnoren.ContentOptions content_options`
     */
    public fun clearContentOptions() {
      _builder.clearContentOptions()
    }
    /**
     * `.dalnoren.ContentOptions content_options`
     * @return Whether the contentOptions field is set.
     */
    public fun hasContentOptions(): kotlin.Boolean {
      return _builder.hasContentOptions()
    }

    /**
     * `bool expose_client_user_id`
     */
    public var exposeClientUserId: kotlin.Boolean
      @JvmName("getExposeClientUserId")
      get() = _builder.getExposeClientUserId()
      @JvmName("setExposeClientUserId")
      set(value) {
        _builder.setExposeClientUserId(value)
      }
    /**
     * `bool expose_client_user_id`
     */
    public fun clearExposeClientUserId() {
      _builder.clearExposeClientUserId()
    }

    /**
     * `.dalnoren.TermsAcceptanceMode terms_acceptance_mode`
     */
    public var termsAcceptanceMode: com.dalnoren.ApiKeyServiceProto.TermsAcceptanceMode
      /**
       * Yields UNRECOGNIZED when the stored number matches no TermsAcceptanceMode constant. That
       * number is kept and can be read through termsAcceptanceModeValue.
       */
      @JvmName("getTermsAcceptanceMode")
      get() = _builder.getTermsAcceptanceMode()
      @JvmName("setTermsAcceptanceMode")
      set(value) {
        // Passing UNRECOGNIZED throws because it has no number. Write raw numbers through
        // termsAcceptanceModeValue instead.
        _builder.setTermsAcceptanceMode(value)
      }
    /**
     * `.dalnoren.TermsAcceptanceMode terms_acceptance_mode`
     */
    public var termsAcceptanceModeValue: kotlin.Int
      @JvmName("getTermsAcceptanceModeValue")
      get() = _builder.getTermsAcceptanceModeValue()
      @JvmName("setTermsAcceptanceModeValue")
      set(value) {
        // Accepts any Int, including numbers with no matching constant. Such values read back as
        // UNRECOGNIZED through termsAcceptanceMode.
        _builder.setTermsAcceptanceModeValue(value)
      }
    /**
     * `.dalnoren.TermsAcceptanceMode terms_acceptance_mode`
     */
    public fun clearTermsAcceptanceMode() {
      // Resets the stored number to 0, the proto3 default for an enum field.
      _builder.clearTermsAcceptanceMode()
    }

    /**
     * `bool show_comments_on_other_profiles`
     */
    public var showCommentsOnOtherProfiles: kotlin.Boolean
      @JvmName("getShowCommentsOnOtherProfiles")
      get() = _builder.getShowCommentsOnOtherProfiles()
      @JvmName("setShowCommentsOnOtherProfiles")
      set(value) {
        _builder.setShowCommentsOnOtherProfiles(value)
      }
    /**
     * `bool show_comments_on_other_profiles`
     */
    public fun clearShowCommentsOnOtherProfiles() {
      _builder.clearShowCommentsOnOtherProfiles()
    }

    /**
     * ```
     * if set to true, this will force a user to choose a nickname
     * ```
     *
     * `bool force_nickname_choice`
     */
    public var forceNicknameChoice: kotlin.Boolean
      @JvmName("getForceNicknameChoice")
      get() = _builder.getForceNicknameChoice()
      @JvmName("setForceNicknameChoice")
      set(value) {
        _builder.setForceNicknameChoice(value)
      }
    /**
     * ```
     * if set to true, this will force a user to choose a nickname
     * ```
     *
     * `bool force_nickname_choice`
     */
    public fun clearForceNicknameChoice() {
      _builder.clearForceNicknameChoice()
    }

    /**
     * `.dalnoren.ConsentTexts consent_texts`
     */
     public var consentTexts: com.dalnoren.ApiKeyServiceProto.ConsentTexts
      /**
       * An unset field reads as the default instance. Use hasConsentTexts or consentTextsOrNull to
       * tell the two apart.
       */
      @JvmName("getConsentTexts")
      get() = _builder.getConsentTexts()
      @JvmName("setConsentTexts")
      set(value) {
        _builder.setConsentTexts(value)
      }
    /**
     * `.dalnoren.ConsentTexts consent_texts`
     */
    public fun clearConsentTexts() {
      _builder.clearConsentTexts()
    }
    /**
     * `.dalnoren.ConsentTexts consent_texts`
     * @return Whether the consentTexts field is set.
     */
    public fun hasConsentTexts(): kotlin.Boolean {
      return _builder.hasConsentTexts()
    }
    /**
     * Never instantiated because its constructor is private. It only serves as the type tag on the
     * languages list.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    public class LanguagesProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
