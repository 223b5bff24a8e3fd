/*
 * Wraps the DefaultAvatar builder in a Kotlin DSL receiver exposing color, imageUrl and the state
 * of the kind oneof. Each property forwards to the builder, and _build snapshots it into a
 * message. The Dsl is reached only through _create, which defaultAvatar and copy call.
 */
package com.dalnoren

/**
 * Protobuf type `DefaultAvatar`
 */
object DefaultAvatarKt {
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @com.google.protobuf.kotlin.ProtoDslMarker
    class Dsl private constructor(
        private val _builder: GrpcModelProto.DefaultAvatar.Builder
    ) {
        companion object {
            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _create(builder: GrpcModelProto.DefaultAvatar.Builder): Dsl = Dsl(builder)
        }

        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _build(): GrpcModelProto.DefaultAvatar = _builder.build()

        /**
         * `.DefaultAvatarColor color`
         */
         var color: GrpcModelProto.DefaultAvatarColor
            /**
             * If color is unset, the getter returns the default DefaultAvatarColor, not null;
             * hasColor or colorOrNull tells absence apart.
             */
            @JvmName("getColor")
            get() = _builder.getColor()
            @JvmName("setColor")
            set(value) {
                _builder.setColor(value)
            }
        /**
         * `.DefaultAvatarColor color`
         */
        fun clearColor() {
            _builder.clearColor()
        }
        /**
         * `.DefaultAvatarColor color`
         * @return Whether the color field is set.
         */
        fun hasColor(): kotlin.Boolean {
            return _builder.hasColor()
        }

        /**
         * `string imageUrl`
         */
         var imageUrl: kotlin.String
            @JvmName("getImageUrl")
            get() = _builder.getImageUrl()
            @JvmName("setImageUrl")
            set(value) {
                _builder.setImageUrl(value)
            }
        /**
         * `string imageUrl`
         */
        fun clearImageUrl() {
            _builder.clearImageUrl()
        }
        /**
         * `string imageUrl`
         * @return Whether the imageUrl field is set.
         */
        fun hasImageUrl(): kotlin.Boolean {
            return _builder.hasImageUrl()
        }

        /**
         * Reports which field of the kind oneof is currently set, or the not-set case when none
         * is.
         */
        public val kindCase: GrpcModelProto.DefaultAvatar.KindCase
            @JvmName("getKindCase")
            get() = _builder.getKindCase()

        /**
         * Clears whichever kind member is set; kindCase then reports the not-set case.
         */
        public fun clearKind() {
            _builder.clearKind()
        }
    }
}
