/*
 * Wraps a ConsentTexts builder so Kotlin code can fill the message with property syntax inside a
 * block. Every getter, setter, clear and has call forwards straight to the wrapped builder, so the
 * Dsl keeps no state of its own. A Dsl is obtained only through _create, and _build turns the
 * builder's current contents into a message. The top-level consentTexts and copy functions call
 * these in that order.
 */
package com.dalnoren

/**
 * ```
 * Available consent texts
 * ```
 *
 * Protobuf type `ConsentTexts`
 */
public object ConsentTextsKt {
  /**
   * ProtoDslMarker stops a block nested inside this one from calling this receiver's members
   * implicitly.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.dalnoren.ApiKeyServiceProto.ConsentTexts.Builder
  ) {
    public companion object {
      /**
       * This is the only way to obtain a Dsl, since the constructor is private; PublishedApi lets
       * the public inline builders call it.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.dalnoren.ApiKeyServiceProto.ConsentTexts.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.dalnoren.ApiKeyServiceProto.ConsentTexts = _builder.build()

    /**
     * `.dalnoren.ImplicitConsentTexts implicit`
     */
     public var implicit: com.dalnoren.ApiKeyServiceProto.ImplicitConsentTexts
      /**
       * For an unset field this returns the default ImplicitConsentTexts instance, not null;
       * hasImplicit or implicitOrNull tell the two apart.
       */
      @JvmName("getImplicit")
      get() = _builder.getImplicit()
      @JvmName("setImplicit")
      set(value) {
        _builder.setImplicit(value)
      }
    /**
     * `.dalnoren.ImplicitConsentTexts implicit`
     */
    public fun clearImplicit() {
      _builder.clearImplicit()
    }
    /**
     * `.dalnoren.ImplicitConsentTexts implicit`
     * @return Whether the implicit field is set.
     */
    public fun hasImplicit(): kotlin.Boolean {
      return _builder.hasImplicit()
    }

    /**
     * `.dalnoren.MultiCheckboxConsentTexts multi_checkbox`
     */
     public var multiCheckbox: com.dalnoren.ApiKeyServiceProto.MultiCheckboxConsentTexts
      @JvmName("getMultiCheckbox")
      get() = _builder.getMultiCheckbox()
      @JvmName("setMultiCheckbox")
      set(value) {
        _builder.setMultiCheckbox(value)
      }
    /**
     * `.dalnoren.MultiCheckboxConsentTexts multi_checkbox`
     */
    public fun clearMultiCheckbox() {
      _builder.clearMultiCheckbox()
    }
    /**
     * `.dalnoren.MultiCheckboxConsentTexts multi_checkbox`
     * @return Whether the multiCheckbox field is set.
     */
    public fun hasMultiCheckbox(): kotlin.Boolean {
      return _builder.hasMultiCheckbox()
    }

    /**
     * `.dalnoren.SingleCheckboxConsentTexts single_checkbox`
     */
     public var singleCheckbox: com.dalnoren.ApiKeyServiceProto.SingleCheckboxConsentTexts
      @JvmName("getSingleCheckbox")
      get() = _builder.getSingleCheckbox()
      @JvmName("setSingleCheckbox")
      set(value) {
        _builder.setSingleCheckbox(value)
      }
    /**
     * `.dalnoren.SingleCheckboxConsentTexts single_checkbox`
     */
    public fun clearSingleCheckbox() {
      _builder.clearSingleCheckbox()
    }
    /**
     * `.dalnoren.SingleCheckboxConsentTexts single_checkbox`
     * @return Whether the singleCheckbox field is set.
     */
    public fun hasSingleCheckbox(): kotlin.Boolean {
      return _builder.hasSingleCheckbox()
    }

    /**
     * Reports which member of the mode oneof the builder holds at the moment, read live from the
     * builder.
     */
    public val modeCase: com.dalnoren.ApiKeyServiceProto.ConsentTexts.ModeCase
      @JvmName("getModeCase")
      get() = _builder.getModeCase()

    /**
     * Unsets whichever member of the mode oneof is present, so modeCase afterwards reports that
     * none is set.
     */
    public fun clearMode() {
      _builder.clearMode()
    }
  }
}
