/*
 * Wraps the DefaultAvatarColor builder in a Kotlin DSL receiver with two string properties,
 * backgroundHex and initialsHex, that read and write the builder directly. Instances come only
 * from _create, which the inline defaultAvatarColor and copy functions call before running a block
 * and then _build.
 */
package com.dalnoren

/**
 * Protobuf type `DefaultAvatarColor`
 */
object DefaultAvatarColorKt {
    /**
     * ProtoDslMarker stops code in a nested block from implicitly calling members of an outer
     * proto Dsl receiver.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @com.google.protobuf.kotlin.ProtoDslMarker
    class Dsl private constructor(
        private val _builder: GrpcModelProto.DefaultAvatarColor.Builder
    ) {
        companion object {
            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _create(builder: GrpcModelProto.DefaultAvatarColor.Builder): Dsl = Dsl(builder)
        }

        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _build(): GrpcModelProto.DefaultAvatarColor = _builder.build()

        /**
         * `string backgroundHex`
         */
         var backgroundHex: kotlin.String
            @JvmName("getBackgroundHex")
            get() = _builder.getBackgroundHex()
            @JvmName("setBackgroundHex")
            set(value) {
                _builder.setBackgroundHex(value)
            }
        /**
         * `string backgroundHex`
         */
        fun clearBackgroundHex() {
            // These strings have no has method, so a cleared value and one set to the field's
            // default read alike.
            _builder.clearBackgroundHex()
        }

        /**
         * `string initialsHex`
         */
         var initialsHex: kotlin.String
            @JvmName("getInitialsHex")
            get() = _builder.getInitialsHex()
            @JvmName("setInitialsHex")
            set(value) {
                _builder.setInitialsHex(value)
            }
        /**
         * `string initialsHex`
         */
        fun clearInitialsHex() {
            _builder.clearInitialsHex()
        }
    }
}
