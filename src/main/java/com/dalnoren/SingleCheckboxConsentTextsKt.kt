/*
 * Wraps a SingleCheckboxConsentTexts builder in a Kotlin DSL whose label and belowText properties
 * read and write the builder directly. A Dsl is made only by _create and turned into a message by
 * _build; the caller's edits land on that builder in between.
 */
package com.dalnoren

object SingleCheckboxConsentTextsKt {
  /**
   * The DSL marker stops a nested DSL block from implicitly reaching this receiver.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.dalnoren.ApiKeyServiceProto.SingleCheckboxConsentTexts.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.dalnoren.ApiKeyServiceProto.SingleCheckboxConsentTexts.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.dalnoren.ApiKeyServiceProto.SingleCheckboxConsentTexts = _builder.build()

    /**
     * <code>string label;</code>
     */
    var label: kotlin.String
      @JvmName("getLabel")
      get() = _builder.getLabel()
      @JvmName("setLabel")
      set(value) {
        _builder.setLabel(value)
      }
    /**
     * <code>string label;</code>
     */
    fun clearLabel() {
      // Resets label to the empty string, the default for a plain string field.
      _builder.clearLabel()
    }

    /**
     * <code>string below_text;</code>
     */
    var belowText: kotlin.String
      @JvmName("getBelowText")
      get() = _builder.getBelowText()
      @JvmName("setBelowText")
      set(value) {
        _builder.setBelowText(value)
      }
    /**
     * <code>string below_text;</code>
     */
    fun clearBelowText() {
      _builder.clearBelowText()
    }
  }
}
