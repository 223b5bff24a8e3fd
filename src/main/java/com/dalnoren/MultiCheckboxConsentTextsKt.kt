package com.dalnoren

/**
 * Kotlin DSL for building `MultiCheckboxConsentTexts` messages.
 */
public object MultiCheckboxConsentTextsKt {
  /**
   * ProtoDslMarker stops nested DSL blocks from implicitly reaching this Dsl's members.
   */
  @OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: ApiKeyServiceProto.MultiCheckboxConsentTexts.Builder
  ) {
    /**
     * PublishedApi lets the public inline multiCheckboxConsentTexts and copy call the internal
     * _create.
     */
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ApiKeyServiceProto.MultiCheckboxConsentTexts.Builder): Dsl = Dsl(builder)
    }

    /**
     * Setters write directly into _builder, so build() sees every change made in the block.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ApiKeyServiceProto.MultiCheckboxConsentTexts = _builder.build()

    /**
     * Label for Terms of Service consent
     */
    public var termsLabel: kotlin.String
      @JvmName("getTermsLabel")
      get() = _builder.getTermsLabel()
      @JvmName("setTermsLabel")
      set(value) {
        // No has-check is offered for the three labels; clearing resets a label to the empty
        // string.
        _builder.setTermsLabel(value)
      }
    /**
     * Clears the Terms of Service label.
     */
    public fun clearTermsLabel() {
      _builder.clearTermsLabel()
    }

    /**
     * Label for Privacy Policy consent
     */
    public var privacyLabel: kotlin.String
      @JvmName("getPrivacyLabel")
      get() = _builder.getPrivacyLabel()
      @JvmName("setPrivacyLabel")
      set(value) {
        _builder.setPrivacyLabel(value)
      }
    /**
     * Clears the Privacy Policy label.
     */
    public fun clearPrivacyLabel() {
      _builder.clearPrivacyLabel()
    }

    /**
     * Label for Community rules consent
     */
    public var rulesLabel: kotlin.String
      @JvmName("getRulesLabel")
      get() = _builder.getRulesLabel()
      @JvmName("setRulesLabel")
      set(value) {
        _builder.setRulesLabel(value)
      }
    /**
     * Clears the Community rules label.
     */
    public fun clearRulesLabel() {
      _builder.clearRulesLabel()
    }
  }
}
