/*
 * Wraps the ImplicitConsentTexts builder in a Kotlin DSL receiver whose single string property,
 * notice, reads and writes the builder directly. _build turns the builder's current state into a
 * message, and _create is the only way to obtain the receiver.
 */
package com.dalnoren

/**
 * Protobuf type `ImplicitConsentTexts`
 */
object ImplicitConsentTextsKt {
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @com.google.protobuf.kotlin.ProtoDslMarker
    class Dsl private constructor(
        private val _builder: ApiKeyServiceProto.ImplicitConsentTexts.Builder
    ) {
        companion object {
            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _create(builder: ApiKeyServiceProto.ImplicitConsentTexts.Builder): Dsl = Dsl(builder)
        }

        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _build(): ApiKeyServiceProto.ImplicitConsentTexts = _builder.build()

        /**
         * `string notice`
         */
         var notice: kotlin.String
            /**
             * Without a has method, a cleared notice cannot be told apart from one set to the
             * field's default value.
             */
            @JvmName("getNotice")
            get() = _builder.getNotice()
            @JvmName("setNotice")
            set(value) {
                _builder.setNotice(value)
            }
        /**
         * `string notice`
         */
        fun clearNotice() {
            _builder.clearNotice()
        }
    }
}
