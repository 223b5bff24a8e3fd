package com.dalnoren

/**
 * Kotlin DSL for building `MinimalProfile` messages.
 */
public object MinimalProfileKt {
  /**
   * ProtoDslMarker stops a nested DSL block from implicitly calling this Dsl's members; an outer
   * receiver must be named explicitly.
   */
  @OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: GrpcModelProto.MinimalProfile.Builder
  ) {
    /**
     * _create is internal but PublishedApi so the public inline minimalProfile and copy can call
     * it; JvmSynthetic hides it from Java.
     */
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: GrpcModelProto.MinimalProfile.Builder): Dsl = Dsl(builder)
    }

    /**
     * Every setter writes straight into _builder, so this build holds every change made in the
     * block.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): GrpcModelProto.MinimalProfile = _builder.build()

    /**
     * Profile id.
     */
    public var profileId: kotlin.String
      @JvmName("getProfileId")
      get() = _builder.getProfileId()
      @JvmName("setProfileId")
      set(value) {
        // The Kotlin type rejects null. No has-check is offered for this field here, and
        // clearProfileId resets it to the empty string.
        _builder.setProfileId(value)
      }
    /**
     * Clears the profile id.
     */
    public fun clearProfileId() {
      _builder.clearProfileId()
    }

    /**
     * User nickname.
     */
    public var nickname: kotlin.String
      @JvmName("getNickname")
      get() = _builder.getNickname()
      @JvmName("setNickname")
      set(value) {
        _builder.setNickname(value)
      }
    /**
     * Clears the nickname.
     */
    public fun clearNickname() {
      _builder.clearNickname()
    }

    /**
     * User avatar URL.
     */
    public var avatarUrl: kotlin.String
      @JvmName("getAvatarUrl")
      get() = _builder.getAvatarUrl()
      @JvmName("setAvatarUrl")
      set(value) {
        _builder.setAvatarUrl(value)
      }
    /**
     * Clears the avatar URL.
     */
    public fun clearAvatarUrl() {
      // After clearing, hasAvatarUrl returns false and the getter returns the empty string.
      _builder.clearAvatarUrl()
    }
    /**
     * @return Whether the avatarUrl field is set.
     */
    public fun hasAvatarUrl(): kotlin.Boolean {
      return _builder.hasAvatarUrl()
    }

    /**
     * Tags of the profile.
     */
     public val tags: com.google.protobuf.kotlin.DslList<GrpcModelProto.ProfileTag, TagsProxy>
      /**
       * Each read wraps the builder's current list; change it only through the add, set and clear
       * extensions below.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getTagsList()
      )
    /**
     * @param value The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addTags")
    public fun com.google.protobuf.kotlin.DslList<GrpcModelProto.ProfileTag, TagsProxy>.add(value: GrpcModelProto.ProfileTag) {
      // Appends at the end; duplicates are kept.
      _builder.addTags(value)
    }
    /**
     * @param value The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignTags")
    public inline operator fun com.google.protobuf.kotlin.DslList<GrpcModelProto.ProfileTag, TagsProxy>.plusAssign(value: GrpcModelProto.ProfileTag) {
      add(value)
    }
    /**
     * @param values The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllTags")
    public fun com.google.protobuf.kotlin.DslList<GrpcModelProto.ProfileTag, TagsProxy>.addAll(values: kotlin.collections.Iterable<GrpcModelProto.ProfileTag>) {
      _builder.addAllTags(values)
    }
    /**
     * @param values The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllTags")
    public inline operator fun com.google.protobuf.kotlin.DslList<GrpcModelProto.ProfileTag, TagsProxy>.plusAssign(values: kotlin.collections.Iterable<GrpcModelProto.ProfileTag>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The tags to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setTags")
    public operator fun com.google.protobuf.kotlin.DslList<GrpcModelProto.ProfileTag, TagsProxy>.set(index: kotlin.Int, value: GrpcModelProto.ProfileTag) {
      // index must lie in 0 until the current tag count, otherwise this throws
      // IndexOutOfBoundsException.
      _builder.setTags(index, value)
    }
    /**
     * Clears all tags.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearTags")
    public fun com.google.protobuf.kotlin.DslList<GrpcModelProto.ProfileTag, TagsProxy>.clear() {
      _builder.clearTags()
    }

    /**
     * Gamification level of the user.
     */
    public var gamificationLevel: kotlin.Int
      @JvmName("getGamificationLevel")
      get() = _builder.getGamificationLevel()
      @JvmName("setGamificationLevel")
      set(value) {
        // Setting 0 still marks the field present, so hasGamificationLevel becomes true; only
        // clearGamificationLevel makes it false.
        _builder.setGamificationLevel(value)
      }
    /**
     * Clears the gamification level.
     */
    public fun clearGamificationLevel() {
      _builder.clearGamificationLevel()
    }
    /**
     * @return Whether the gamificationLevel field is set.
     */
    public fun hasGamificationLevel(): kotlin.Boolean {
      return _builder.hasGamificationLevel()
    }

    /**
     * Client user id.
     */
    public var clientUserId: kotlin.String
      @JvmName("getClientUserId")
      get() = _builder.getClientUserId()
      @JvmName("setClientUserId")
      set(value) {
        _builder.setClientUserId(value)
      }
    /**
     * Clears the client user id.
     */
    public fun clearClientUserId() {
      _builder.clearClientUserId()
    }
    /**
     * @return Whether the clientUserId field is set.
     */
    public fun hasClientUserId(): kotlin.Boolean {
      return _builder.hasClientUserId()
    }

    /**
     * Default avatar.
     */
    public var defaultAvatar: GrpcModelProto.DefaultAvatar
      @JvmName("getDefaultAvatar")
      get() = _builder.getDefaultAvatar()
      @JvmName("setDefaultAvatar")
      set(value) {
        _builder.setDefaultAvatar(value)
      }
    /**
     * Clears the default avatar.
     */
    public fun clearDefaultAvatar() {
      _builder.clearDefaultAvatar()
    }
    /**
     * @return Whether the defaultAvatar field is set.
     */
    public fun hasDefaultAvatar(): kotlin.Boolean {
      return _builder.hasDefaultAvatar()
    }
    /**
     * Unlike defaultAvatar, which yields a default instance when unset, this yields null.
     */
    public val MinimalProfileKt.Dsl.defaultAvatarOrNull: GrpcModelProto.DefaultAvatar?
      get() = _builder.defaultAvatarOrNull

    /**
     * Marker type only: it lets the tag list extensions above apply to this DslList and no other.
     */
    @com.google.protobuf.kotlin.ProtoDslMarker
    public class TagsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
