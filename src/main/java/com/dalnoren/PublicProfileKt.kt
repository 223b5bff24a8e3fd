package com.dalnoren

/**
 * Kotlin DSL over one UserServiceProto.PublicProfile.Builder. Every property reads and writes
 * straight through to that builder, and nothing is cached here.
 */
object PublicProfileKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.dalnoren.UserServiceProto.PublicProfile.Builder
  ) {
    companion object {
      /**
       * _create and _build are internal but PublishedApi so the public inline publicProfile and
       * copy can call them once inlined elsewhere. JvmSynthetic keeps them out of Java's view.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.dalnoren.UserServiceProto.PublicProfile.Builder): Dsl = Dsl(builder)
    }

    /**
     * Produces an immutable message from the current builder state. Later writes through this Dsl
     * do not change a message already returned.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.dalnoren.UserServiceProto.PublicProfile = _builder.build()

    /**
     * <code>string id;</code>
     */
    var id: kotlin.String
      /**
       * id has no presence tracking. An unset id reads as "", and with no hasId, "" cannot be told
       * apart from never set.
       */
      @JvmName("getId")
      get() = _builder.getId()
      @JvmName("setId")
      set(value) {
        _builder.setId(value)
      }
    /**
     * <code>string id;</code>
     */
    fun clearId() {
      _builder.clearId()
    }

    /**
     * <code>optional string nickname;</code>
     */
    var nickname: kotlin.String
      /**
       * nickname is optional, yet the getter still returns "" when unset. Use hasNickname to tell
       * unset from an explicit empty string.
       */
      @JvmName("getNickname")
      get() = _builder.getNickname()
      @JvmName("setNickname")
      set(value) {
        // Assigning any value, even "", marks nickname present. Only clearNickname makes
        // hasNickname false again.
        _builder.setNickname(value)
      }
    /**
     * <code>optional string nickname;</code>
     */
    fun clearNickname() {
      _builder.clearNickname()
    }
    /**
     * <code>optional string nickname;</code>
     * @return Whether the nickname field is set.
     */
    fun hasNickname(): kotlin.Boolean {
      return _builder.hasNickname()
    }

    /**
     * <code>optional string picture_url;</code>
     */
    var pictureUrl: kotlin.String
      /**
       * Same presence rule as nickname: unset reads as "", and hasPictureUrl tells the two apart.
       */
      @JvmName("getPictureUrl")
      get() = _builder.getPictureUrl()
      @JvmName("setPictureUrl")
      set(value) {
        _builder.setPictureUrl(value)
      }
    /**
     * <code>optional string picture_url;</code>
     */
    fun clearPictureUrl() {
      _builder.clearPictureUrl()
    }
    /**
     * <code>optional string picture_url;</code>
     * @return Whether the pictureUrl field is set.
     */
    fun hasPictureUrl(): kotlin.Boolean {
      return _builder.hasPictureUrl()
    }

    /**
     * <code>optional string bio;</code>
     */
    var bio: kotlin.String
      /**
       * Same presence rule as nickname: unset reads as "", and hasBio tells the two apart.
       */
      @JvmName("getBio")
      get() = _builder.getBio()
      @JvmName("setBio")
      set(value) {
        _builder.setBio(value)
      }
    /**
     * <code>optional string bio;</code>
     */
    fun clearBio() {
      _builder.clearBio()
    }
    /**
     * <code>optional string bio;</code>
     * @return Whether the bio field is set.
     */
    fun hasBio(): kotlin.Boolean {
      return _builder.hasBio()
    }

    /**
     * <pre>
     * feed id
     * </pre>
     *
     * <code>string desc_post_feed_id;</code>
     */
    var descPostFeedId: kotlin.String
      /**
       * The four feed id fields have no presence. Unset and cleared both read as "".
       */
      @JvmName("getDescPostFeedId")
      get() = _builder.getDescPostFeedId()
      @JvmName("setDescPostFeedId")
      set(value) {
        _builder.setDescPostFeedId(value)
      }
    /**
     * <pre>
     * feed id
     * </pre>
     *
     * <code>string desc_post_feed_id;</code>
     */
    fun clearDescPostFeedId() {
      _builder.clearDescPostFeedId()
    }

    /**
     * <code>string asc_post_feed_id;</code>
     */
    var ascPostFeedId: kotlin.String
      @JvmName("getAscPostFeedId")
      get() = _builder.getAscPostFeedId()
      @JvmName("setAscPostFeedId")
      set(value) {
        _builder.setAscPostFeedId(value)
      }
    /**
     * <code>string asc_post_feed_id;</code>
     */
    fun clearAscPostFeedId() {
      _builder.clearAscPostFeedId()
    }

    /**
     * <code>string desc_comment_feed_id;</code>
     */
    var descCommentFeedId: kotlin.String
      @JvmName("getDescCommentFeedId")
      get() = _builder.getDescCommentFeedId()
      @JvmName("setDescCommentFeedId")
      set(value) {
        _builder.setDescCommentFeedId(value)
      }
    /**
     * <code>string desc_comment_feed_id;</code>
     */
    fun clearDescCommentFeedId() {
      _builder.clearDescCommentFeedId()
    }

    /**
     * <code>string asc_comment_feed_id;</code>
     */
    var ascCommentFeedId: kotlin.String
      @JvmName("getAscCommentFeedId")
      get() = _builder.getAscCommentFeedId()
      @JvmName("setAscCommentFeedId")
      set(value) {
        _builder.setAscCommentFeedId(value)
      }
    /**
     * <code>string asc_comment_feed_id;</code>
     */
    fun clearAscCommentFeedId() {
      _builder.clearAscCommentFeedId()
    }

    /**
     * <code>repeated .com.dalnoren.ProfileTag tags;</code>
     */
    val tags: com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>
      /**
       * Each read wraps the builder's current tag list in a read-only DslList. Change tags only
       * through the add, plusAssign, set and clear extensions below, which write to the builder.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getTagsList()
      )
    /**
     * <code>repeated .com.dalnoren.ProfileTag tags;</code>
     * @param value The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addTags")
    fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.add(value: com.dalnoren.GrpcModelProto.ProfileTag) {
      // Appends at the end, so the order of add calls is the order the tags are kept and
      // serialized in.
      _builder.addTags(value)
    }
    /**
     * <code>repeated .com.dalnoren.ProfileTag tags;</code>
     * @param value The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignTags")
    @Suppress("NOTHING_TO_INLINE")
    inline operator fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.plusAssign(value: com.dalnoren.GrpcModelProto.ProfileTag) {
      add(value)
    }
    /**
     * <code>repeated .com.dalnoren.ProfileTag tags;</code>
     * @param values The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllTags")
    fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.addAll(values: kotlin.collections.Iterable<com.dalnoren.GrpcModelProto.ProfileTag>) {
      _builder.addAllTags(values)
    }
    /**
     * <code>repeated .com.dalnoren.ProfileTag tags;</code>
     * @param values The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllTags")
    @Suppress("NOTHING_TO_INLINE")
    inline operator fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.plusAssign(values: kotlin.collections.Iterable<com.dalnoren.GrpcModelProto.ProfileTag>) {
      addAll(values)
    }
    /**
     * <code>repeated .com.dalnoren.ProfileTag tags;</code>
     * @param index The index to set the value at.
     * @param value The tags to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setTags")
    operator fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.set(index: kotlin.Int, value: com.dalnoren.GrpcModelProto.ProfileTag) {
      // Replaces an existing element and never grows the list. index must lie in 0 until
      // tags.size.
      _builder.setTags(index, value)
    } 
    /**
     * <code>repeated .com.dalnoren.ProfileTag tags;</code>
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearTags")
    fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.clear() {
      // Leaves tags empty. A repeated field has no separate absent state.
      _builder.clearTags()
    }


    /**
     * <code>optional .com.dalnoren.PublicGamificationScore gamification_score;</code>
     */
    var gamificationScore: com.dalnoren.UserServiceProto.PublicGamificationScore
      /**
       * When unset, the getter returns the default PublicGamificationScore rather than null. Use
       * hasGamificationScore or gamificationScoreOrNull to detect absence.
       */
      @JvmName("getGamificationScore")
      get() = _builder.getGamificationScore()
      @JvmName("setGamificationScore")
      set(value) {
        _builder.setGamificationScore(value)
      }
    /**
     * <code>optional .com.dalnoren.PublicGamificationScore gamification_score;</code>
     */
    fun clearGamificationScore() {
      _builder.clearGamificationScore()
    }
    /**
     * <code>optional .com.dalnoren.PublicGamificationScore gamification_score;</code>
     * @return Whether the gamificationScore field is set.
     */
    fun hasGamificationScore(): kotlin.Boolean {
      return _builder.hasGamificationScore()
    }
    /**
     * `optional .com.dalnoren.PublicGamificationScore gamification_score;`
     */
    val com.dalnoren.PublicProfileKt.Dsl.gamificationScoreOrNull: com.dalnoren.UserServiceProto.PublicGamificationScore?
      get() = _builder.gamificationScoreOrNull

    /**
     * <code>optional int32 total_messages;</code>
     */
    var totalMessages: kotlin.Int
      /**
       * Unset reads as 0. hasTotalMessages separates that from a real count of 0.
       */
      @JvmName("getTotalMessages")
      get() = _builder.getTotalMessages()
      @JvmName("setTotalMessages")
      set(value) {
        _builder.setTotalMessages(value)
      }
    /**
     * <code>optional int32 total_messages;</code>
     */
    fun clearTotalMessages() {
      _builder.clearTotalMessages()
    }
    /**
     * <code>optional int32 total_messages;</code>
     * @return Whether the totalMessages field is set.
     */
    fun hasTotalMessages(): kotlin.Boolean {
      return _builder.hasTotalMessages()
    }

    /**
     * <code>optional int64 account_created_at;</code>
     */
    var accountCreatedAt: kotlin.Long
      /**
       * Unset reads as 0L. hasAccountCreatedAt separates that from an explicit 0.
       */
      @JvmName("getAccountCreatedAt")
      get() = _builder.getAccountCreatedAt()
      @JvmName("setAccountCreatedAt")
      set(value) {
        _builder.setAccountCreatedAt(value)
      }
    /**
     * <code>optional int64 account_created_at;</code>
     */
    fun clearAccountCreatedAt() {
      _builder.clearAccountCreatedAt()
    }
    /**
     * <code>optional int64 account_created_at;</code>
     * @return Whether the accountCreatedAt field is set.
     */
    fun hasAccountCreatedAt(): kotlin.Boolean {
      return _builder.hasAccountCreatedAt()
    }

    /**
     * <code>optional string client_user_id;</code>
     */
    var clientUserId: kotlin.String
      /**
       * Same presence rule as nickname: unset reads as "", and hasClientUserId tells the two
       * apart.
       */
      @JvmName("getClientUserId")
      get() = _builder.getClientUserId()
      @JvmName("setClientUserId")
      set(value) {
        _builder.setClientUserId(value)
      }
    /**
     * <code>optional string client_user_id;</code>
     */
    fun clearClientUserId() {
      _builder.clearClientUserId()
    }
    /**
     * <code>optional string client_user_id;</code>
     * @return Whether the clientUserId field is set.
     */
    fun hasClientUserId(): kotlin.Boolean {
      return _builder.hasClientUserId()
    }

    /**
     * <code>optional .com.dalnoren.DefaultAvatar default_avatar;</code>
     */
    var defaultAvatar: com.dalnoren.GrpcModelProto.DefaultAvatar
      /**
       * When unset, the getter returns the default DefaultAvatar rather than null.
       * defaultAvatarOrNull and hasDefaultAvatar expose absence.
       */
      @JvmName("getDefaultAvatar")
      get() = _builder.getDefaultAvatar()
      @JvmName("setDefaultAvatar")
      set(value) {
        _builder.setDefaultAvatar(value)
      }
    /**
     * <code>optional .com.dalnoren.DefaultAvatar default_avatar;</code>
     */
    fun clearDefaultAvatar() {
      _builder.clearDefaultAvatar()
    }
    /**
     * <code>optional .com.dalnoren.DefaultAvatar default_avatar;</code>
     * @return Whether the defaultAvatar field is set.
     */
    fun hasDefaultAvatar(): kotlin.Boolean {
      return _builder.hasDefaultAvatar()
    }
    /**
     * `optional .com.dalnoren.DefaultAvatar default_avatar;`
     */
    val com.dalnoren.PublicProfileKt.Dsl.defaultAvatarOrNull: com.dalnoren.GrpcModelProto.DefaultAvatar?
      get() = _builder.defaultAvatarOrNull

    /**
     * <code>optional string metadata;</code>
     */
    var metadata: kotlin.String
      /**
       * Same presence rule as nickname: unset reads as "", and hasMetadata tells the two apart.
       */
      @JvmName("getMetadata")
      get() = _builder.getMetadata()
      @JvmName("setMetadata")
      set(value) {
        _builder.setMetadata(value)
      }
    /**
     * <code>optional string metadata;</code>
     */
    fun clearMetadata() {
      _builder.clearMetadata()
    }
    /**
     * <code>optional string metadata;</code>
     * @return Whether the metadata field is set.
     */
    fun hasMetadata(): kotlin.Boolean {
      return _builder.hasMetadata()
    }
  
    /**
     * Never instantiated because its constructor is private. It only types DslList<ProfileTag,
     * TagsProxy>, so the tag extensions above bind to this field's list and no other list of
     * ProfileTag.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    class TagsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
