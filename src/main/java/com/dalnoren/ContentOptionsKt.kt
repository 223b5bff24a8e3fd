/*
 * Builds ContentOptions protobuf messages and their three nested configs, PostConfig,
 * CommentConfig and ReplyConfig, through Kotlin DSL receivers. Each Dsl wraps one generated Java
 * builder: its property setters and clear calls write straight into that builder, its getters read
 * back from it, and _build turns the builder's current state into an immutable message. The three
 * _initialize functions run this sequence for the nested configs: create a Dsl over a fresh
 * builder, run the caller's block on it, then build. Their results can be assigned to post,
 * comment or reply inside a ContentOptions Dsl block, which stores them in the outer builder.
 */
package com.dalnoren

object ContentOptionsKt {
    /**
     * Returns a PostConfig holding only what block wrote; fields the block never touches stay
     * unset, so their has methods report false and their getters return false.
     */
    fun _initializepostConfig(block: PostConfigKt.Dsl.() -> Unit): ApiKeyServiceProto.ContentOptions.PostConfig {
        val dsl = PostConfigKt.Dsl._create(ApiKeyServiceProto.ContentOptions.PostConfig.newBuilder())
        // Building only after the block returns makes sure every write the block makes lands in
        // the result.
        block(dsl)
        return dsl._build()
    }

    /**
     * Same create, run, build sequence as _initializepostConfig, for the single-flag
     * CommentConfig.
     */
    fun _initializecommentConfig(block: CommentConfigKt.Dsl.() -> Unit): ApiKeyServiceProto.ContentOptions.CommentConfig {
        val dsl = CommentConfigKt.Dsl._create(ApiKeyServiceProto.ContentOptions.CommentConfig.newBuilder())
        block(dsl)
        return dsl._build()
    }

    /**
     * Same sequence again, producing a ReplyConfig.
     */
    fun _initializereplyConfig(block: ReplyConfigKt.Dsl.() -> Unit): ApiKeyServiceProto.ContentOptions.ReplyConfig {
        val dsl = ReplyConfigKt.Dsl._create(ApiKeyServiceProto.ContentOptions.ReplyConfig.newBuilder())
        block(dsl)
        return dsl._build()
    }

    /**
     * Protobuf type `ContentOptions`
     */
    class Dsl private constructor(
        private val _builder: ApiKeyServiceProto.ContentOptions.Builder
    ) {
        companion object {
            /**
             * The constructor is private, so _create is the only way to obtain a Dsl; PublishedApi
             * lets public inline callers reach this internal function, and JvmSynthetic hides it
             * from Java code.
             */
            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _create(builder: ApiKeyServiceProto.ContentOptions.Builder): Dsl = Dsl(builder)
        }

        /**
         * Each call builds a new message from the builder's state at that moment, so writes made
         * after a _build do not show up in a message already returned.
         */
        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _build(): ApiKeyServiceProto.ContentOptions = _builder.build()

        /**
         * `.PostConfig post`
         */
         var post: ApiKeyServiceProto.ContentOptions.PostConfig
            /**
             * Reading post when it is unset yields the default PostConfig instance rather than
             * null; use hasPost to tell an absent config from one that was set.
             */
            @JvmName("getPost")
            get() = _builder.getPost()
            @JvmName("setPost")
            set(value) {
                // The assigned PostConfig replaces any earlier one whole; its fields are not
                // merged with those already stored.
                _builder.setPost(value)
            }
        /**
         * `.PostConfig post`
         */
        fun clearPost() {
            // Afterwards hasPost returns false and post reads as the default instance again.
            _builder.clearPost()
        }
        /**
         * `.PostConfig post`
         * @return Whether the post field is set.
         */
        fun hasPost(): kotlin.Boolean {
            // Checks presence, not content: a PostConfig whose flags are all at their defaults
            // still counts as set once assigned.
            return _builder.hasPost()
        }

        /**
         * `.CommentConfig comment`
         */
         var comment: ApiKeyServiceProto.ContentOptions.CommentConfig
            /**
             * Same presence rules as post: an unset comment reads as the default CommentConfig.
             */
            @JvmName("getComment")
            get() = _builder.getComment()
            @JvmName("setComment")
            set(value) {
                _builder.setComment(value)
            }
        /**
         * `.CommentConfig comment`
         */
        fun clearComment() {
            _builder.clearComment()
        }
        /**
         * `.CommentConfig comment`
         * @return Whether the comment field is set.
         */
        fun hasComment(): kotlin.Boolean {
            return _builder.hasComment()
        }

        /**
         * `.ReplyConfig reply`
         */
         var reply: ApiKeyServiceProto.ContentOptions.ReplyConfig
            @JvmName("getReply")
            get() = _builder.getReply()
            @JvmName("setReply")
            set(value) {
                // Replaces any ReplyConfig stored earlier, as the post and comment setters do.
                _builder.setReply(value)
            }
        /**
         * `.ReplyConfig reply`
         */
        fun clearReply() {
            _builder.clearReply()
        }
        /**
         * `.ReplyConfig reply`
         * @return Whether the reply field is set.
         */
        fun hasReply(): kotlin.Boolean {
            return _builder.hasReply()
        }
    }

    /**
     * Protobuf type `ContentOptions.CommentConfig`
     */
    object CommentConfigKt {
        /**
         * Receiver of the block passed to _initializecommentConfig; it holds a single
         * enablePictures flag.
         */
        class Dsl private constructor(
            private val _builder: ApiKeyServiceProto.ContentOptions.CommentConfig.Builder
        ) {
            companion object {
                @kotlin.jvm.JvmSynthetic
                @kotlin.PublishedApi
                internal fun _create(builder: ApiKeyServiceProto.ContentOptions.CommentConfig.Builder): Dsl = Dsl(builder)
            }

            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _build(): ApiKeyServiceProto.ContentOptions.CommentConfig = _builder.build()

            /**
             * `bool enablePictures`
             */
             var enablePictures: kotlin.Boolean
                /**
                 * An unset flag reads false, exactly like one set to false; hasEnablePictures is
                 * the only way to tell the two apart.
                 */
                @JvmName("getEnablePictures")
                get() = _builder.getEnablePictures()
                @JvmName("setEnablePictures")
                set(value) {
                    _builder.setEnablePictures(value)
                }
            /**
             * `bool enablePictures`
             */
            fun clearEnablePictures() {
                _builder.clearEnablePictures()
            }
            /**
             * `bool enablePictures`
             * @return Whether the enablePictures field is set.
             */
            fun hasEnablePictures(): kotlin.Boolean {
                // True after any assignment, including false, until clearEnablePictures runs.
                return _builder.hasEnablePictures()
            }
        }
    }

    /**
     * Protobuf type `ContentOptions.PostConfig`
     */
    object PostConfigKt {
        /**
         * Receiver of the block passed to _initializepostConfig; each of its three flags is
         * tracked as set or unset on its own.
         */
        class Dsl private constructor(
            private val _builder: ApiKeyServiceProto.ContentOptions.PostConfig.Builder
        ) {
            companion object {
                @kotlin.jvm.JvmSynthetic
                @kotlin.PublishedApi
                internal fun _create(builder: ApiKeyServiceProto.ContentOptions.PostConfig.Builder): Dsl = Dsl(builder)
            }

            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _build(): ApiKeyServiceProto.ContentOptions.PostConfig = _builder.build()

            /**
             * `bool enablePictures`
             */
             var enablePictures: kotlin.Boolean
                @JvmName("getEnablePictures")
                get() = _builder.getEnablePictures()
                @JvmName("setEnablePictures")
                set(value) {
                    _builder.setEnablePictures(value)
                }
            /**
             * `bool enablePictures`
             */
            fun clearEnablePictures() {
                _builder.clearEnablePictures()
            }
            /**
             * `bool enablePictures`
             * @return Whether the enablePictures field is set.
             */
            fun hasEnablePictures(): kotlin.Boolean {
                return _builder.hasEnablePictures()
            }

            /**
             * `bool enablePolls`
             */
             var enablePolls: kotlin.Boolean
                @JvmName("getEnablePolls")
                get() = _builder.getEnablePolls()
                @JvmName("setEnablePolls")
                set(value) {
                    _builder.setEnablePolls(value)
                }
            /**
             * `bool enablePolls`
             */
            fun clearEnablePolls() {
                _builder.clearEnablePolls()
            }
            /**
             * `bool enablePolls`
             * @return Whether the enablePolls field is set.
             */
            fun hasEnablePolls(): kotlin.Boolean {
                return _builder.hasEnablePolls()
            }

            /**
             * `bool textRequired`
             */
             var textRequired: kotlin.Boolean
                /**
                 * Like the other flags, textRequired reads false until set, and setting it leaves
                 * enablePictures and enablePolls untouched.
                 */
                @JvmName("getTextRequired")
                get() = _builder.getTextRequired()
                @JvmName("setTextRequired")
                set(value) {
                    _builder.setTextRequired(value)
                }
            /**
             * `bool textRequired`
             */
            fun clearTextRequired() {
                _builder.clearTextRequired()
            }
            /**
             * `bool textRequired`
             * @return Whether the textRequired field is set.
             */
            fun hasTextRequired(): kotlin.Boolean {
                return _builder.hasTextRequired()
            }
        }
    }

    /**
     * Protobuf type `ContentOptions.ReplyConfig`
     */
    object ReplyConfigKt {
        /**
         * Receiver of the block passed to _initializereplyConfig, shaped like the CommentConfig
         * Dsl.
         */
        class Dsl private constructor(
            private val _builder: ApiKeyServiceProto.ContentOptions.ReplyConfig.Builder
        ) {
            companion object {
                @kotlin.jvm.JvmSynthetic
                @kotlin.PublishedApi
                internal fun _create(builder: ApiKeyServiceProto.ContentOptions.ReplyConfig.Builder): Dsl = Dsl(builder)
            }

            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _build(): ApiKeyServiceProto.ContentOptions.ReplyConfig = _builder.build()

            /**
             * `bool enablePictures`
             */
             var enablePictures: kotlin.Boolean
                @JvmName("getEnablePictures")
                get() = _builder.getEnablePictures()
                @JvmName("setEnablePictures")
                set(value) {
                    _builder.setEnablePictures(value)
                }
            /**
             * `bool enablePictures`
             */
            fun clearEnablePictures() {
                _builder.clearEnablePictures()
            }
            /**
             * `bool enablePictures`
             * @return Whether the enablePictures field is set.
             */
            fun hasEnablePictures(): kotlin.Boolean {
                return _builder.hasEnablePictures()
            }
        }
    }
}
