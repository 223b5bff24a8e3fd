package com.dalnoren

/**
 * A new PrivateProfile always starts from an empty builder, so any field the block does not set
 * keeps its protobuf default. The block runs in full before _build, so the message is built once,
 * after every write.
 */
@kotlin.jvm.JvmName("_initializeprivateProfile")
public inline fun privateProfile(block: com.dalnoren.PrivateProfileKt.Dsl.() -> kotlin.Unit): com.dalnoren.UserServiceProto.PrivateProfile =
  com.dalnoren.PrivateProfileKt.Dsl._create(com.dalnoren.UserServiceProto.PrivateProfile.newBuilder()).apply { block() }._build()
/**
 * Protobuf type `PrivateProfile`
 */
public object PrivateProfileKt {
  // Dsl wraps exactly one builder, and every property reads and writes through it. A value set
  // earlier in a block is therefore visible to later reads in the same block. The private
  // constructor means instances only come from _create.
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: com.dalnoren.UserServiceProto.PrivateProfile.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.dalnoren.UserServiceProto.PrivateProfile.Builder): Dsl = Dsl(builder)
    }

    /**
     * This is called once, at the end of privateProfile or copy, after the block has run.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.dalnoren.UserServiceProto.PrivateProfile = _builder.build()

    /**
     * ```
     **
     *user id
     * ```
     */
    public var id: kotlin.String
      /**
       * These JvmName annotations keep the Java-visible accessor names as getX and setX, matching
       * the builder's own accessors.
       */
      @JvmName("getId")
      get() = _builder.getId()
      @JvmName("setId")
      set(value) {
        // The value has a non-null String type, so Kotlin rejects null before it reaches the
        // builder.
        _builder.setId(value)
      }
    /**
     * ```
     **
     *user id
     * ```
     */
    public fun clearId() {
      _builder.clearId()
    }

    /**
     * ```
     **
     *user's email
     * ```
     */
    public var email: kotlin.String
      @JvmName("getEmail")
      get() = _builder.getEmail()
      @JvmName("setEmail")
      set(value) {
        _builder.setEmail(value)
      }
    /**
     * ```
     **
     *user's email
     * ```
     */
    public fun clearEmail() {
      _builder.clearEmail()
    }
    /**
     * ```
     **
     *user's email
     * ```
     *
     * @return Whether the email field is set.
     */
    public fun hasEmail(): kotlin.Boolean {
      // This reports whether email was set, even if it was set to the same value a default would
      // give.
      return _builder.hasEmail()
    }

    /**
     * ```
     **
     *username
     * ```
     */
    public var nickname: kotlin.String
      @JvmName("getNickname")
      get() = _builder.getNickname()
      @JvmName("setNickname")
      set(value) {
        _builder.setNickname(value)
      }
    /**
     * ```
     **
     *username
     * ```
     */
    public fun clearNickname() {
      _builder.clearNickname()
    }
    /**
     * ```
     **
     *username
     * ```
     *
     * @return Whether the nickname field is set.
     */
    public fun hasNickname(): kotlin.Boolean {
      return _builder.hasNickname()
    }

    /**
     * ```
     **
     *user's picture url
     * ```
     */
    public var pictureUrl: kotlin.String
      @JvmName("getPictureUrl")
      get() = _builder.getPictureUrl()
      @JvmName("setPictureUrl")
      set(value) {
        _builder.setPictureUrl(value)
      }
    /**
     * ```
     **
     *user's picture url
     * ```
     */
    public fun clearPictureUrl() {
      _builder.clearPictureUrl()
    }
    /**
     * ```
     **
     *user's picture url
     * ```
     *
     * @return Whether the pictureUrl field is set.
     */
    public fun hasPictureUrl(): kotlin.Boolean {
      return _builder.hasPictureUrl()
    }

    /**
     * ```
     **
     * the user description
     * ```
     */
    public var bio: kotlin.String
      @JvmName("getBio")
      get() = _builder.getBio()
      @JvmName("setBio")
      set(value) {
        _builder.setBio(value)
      }
    /**
     * ```
     **
     * the user description
     * ```
     */
    public fun clearBio() {
      _builder.clearBio()
    }
    /**
     * ```
     **
     * the user description
     * ```
     *
     * @return Whether the bio field is set.
     */
    public fun hasBio(): kotlin.Boolean {
      return _builder.hasBio()
    }

    /**
     * ```
     **
     * shows if user has seen onboarding screen
     * ```
     */
    public var hasSeenOnboarding: kotlin.Boolean
      @JvmName("getHasSeenOnboarding")
      get() = _builder.getHasSeenOnboarding()
      @JvmName("setHasSeenOnboarding")
      set(value) {
        _builder.setHasSeenOnboarding(value)
      }
    /**
     * ```
     **
     * shows if user has seen onboarding screen
     * ```
     */
    public fun clearHasSeenOnboarding() {
      _builder.clearHasSeenOnboarding()
    }
    /**
     * ```
     **
     * shows if user has seen onboarding screen
     * ```
     *
     * @return Whether the hasSeenOnboarding field is set.
     */
    public fun hasHasSeenOnboarding(): kotlin.Boolean {
      // This tells an explicit false apart from a flag that was never set, which the plain getter
      // cannot do.
      return _builder.hasHasSeenOnboarding()
    }

    /**
     * ```
     **
     * shows if user has accepted terms and conditions
     * ```
     */
    public var hasAcceptedCgu: kotlin.Boolean
      @JvmName("getHasAcceptedCgu")
      get() = _builder.getHasAcceptedCgu()
      @JvmName("setHasAcceptedCgu")
      set(value) {
        _builder.setHasAcceptedCgu(value)
      }
    /**
     * ```
     **
     * shows if user has accepted terms and conditions
     * ```
     */
    public fun clearHasAcceptedCgu() {
      _builder.clearHasAcceptedCgu()
    }
    /**
     * ```
     **
     * shows if user has accepted terms and conditions
     * ```
     *
     * @return Whether the hasAcceptedCgu field is set.
     */
    public fun hasHasAcceptedCgu(): kotlin.Boolean {
      // An unset flag and an explicit false both read as false through the getter, so check
      // presence here when the difference matters.
      return _builder.hasHasAcceptedCgu()
    }

    /**
     * ```
     **
     * if user has confirmed it's nickname on signup flow
     * ```
     */
    public var hasConfirmedNickname: kotlin.Boolean
      @JvmName("getHasConfirmedNickname")
      get() = _builder.getHasConfirmedNickname()
      @JvmName("setHasConfirmedNickname")
      set(value) {
        _builder.setHasConfirmedNickname(value)
      }
    /**
     * ```
     **
     * if user has confirmed it's nickname on signup flow
     * ```
     */
    public fun clearHasConfirmedNickname() {
      _builder.clearHasConfirmedNickname()
    }
    /**
     * ```
     **
     * if user has confirmed it's nickname on signup flow
     * ```
     *
     * @return Whether the hasConfirmedNickname field is set.
     */
    public fun hasHasConfirmedNickname(): kotlin.Boolean {
      return _builder.hasHasConfirmedNickname()
    }

    /**
     * ```
     **
     *if user has confirmed it's picture on signup flow
     * ```
     */
    public var hasConfirmedPicture: kotlin.Boolean
      @JvmName("getHasConfirmedPicture")
      get() = _builder.getHasConfirmedPicture()
      @JvmName("setHasConfirmedPicture")
      set(value) {
        _builder.setHasConfirmedPicture(value)
      }
    /**
     * ```
     **
     *if user has confirmed it's picture on signup flow
     * ```
     */
    public fun clearHasConfirmedPicture() {
      _builder.clearHasConfirmedPicture()
    }
    /**
     * ```
     **
     *if user has confirmed it's picture on signup flow
     * ```
     *
     * @return Whether the hasConfirmedPicture field is set.
     */
    public fun hasHasConfirmedPicture(): kotlin.Boolean {
      return _builder.hasHasConfirmedPicture()
    }

    /**
     * ```
     **
     *if user has confirmed it's bio on signup flow
     * ```
     */
    public var hasConfirmedBio: kotlin.Boolean
      @JvmName("getHasConfirmedBio")
      get() = _builder.getHasConfirmedBio()
      @JvmName("setHasConfirmedBio")
      set(value) {
        _builder.setHasConfirmedBio(value)
      }
    /**
     * ```
     **
     *if user has confirmed it's bio on signup flow
     * ```
     */
    public fun clearHasConfirmedBio() {
      _builder.clearHasConfirmedBio()
    }
    /**
     * ```
     **
     *if user has confirmed it's bio on signup flow
     * ```
     *
     * @return Whether the hasConfirmedBio field is set.
     */
    public fun hasHasConfirmedBio(): kotlin.Boolean {
      return _builder.hasHasConfirmedBio()
    }

    /**
     * ```
     **
     *is a Octopus guest account
     * ```
     */
    public var isGuest: kotlin.Boolean
      @JvmName("getIsGuest")
      get() = _builder.getIsGuest()
      @JvmName("setIsGuest")
      set(value) {
        _builder.setIsGuest(value)
      }
    /**
     * ```
     **
     *is a Octopus guest account
     * ```
     */
    public fun clearIsGuest() {
      // No hasIsGuest exists here, so an unset flag and an explicit false read the same.
      _builder.clearIsGuest()
    }

    /**
     * ```
     **
     *feed id for desc order posts
     * ```
     */
    public var descPostFeedId: kotlin.String
      /**
       * There is no presence check for this feed id, so clearing it and setting it to its default
       * cannot be told apart.
       */
      @JvmName("getDescPostFeedId")
      get() = _builder.getDescPostFeedId()
      @JvmName("setDescPostFeedId")
      set(value) {
        _builder.setDescPostFeedId(value)
      }
    /**
     * ```
     **
     *feed id for desc order posts
     * ```
     */
    public fun clearDescPostFeedId() {
      _builder.clearDescPostFeedId()
    }

    /**
     * ```
     **
     *feed id for asc order posts
     * ```
     */
    public var ascPostFeedId: kotlin.String
      /**
       * Like descPostFeedId, this has no has-check. Reads after clearAscPostFeedId return the same
       * value as an unset field.
       */
      @JvmName("getAscPostFeedId")
      get() = _builder.getAscPostFeedId()
      @JvmName("setAscPostFeedId")
      set(value) {
        _builder.setAscPostFeedId(value)
      }
    /**
     * ```
     **
     *feed id for asc order posts
     * ```
     */
    public fun clearAscPostFeedId() {
      _builder.clearAscPostFeedId()
    }

    /**
     * ```
     **
     *original user's nickname
     * ```
     */
    public var originalNickname: kotlin.String
      @JvmName("getOriginalNickname")
      get() = _builder.getOriginalNickname()
      @JvmName("setOriginalNickname")
      set(value) {
        _builder.setOriginalNickname(value)
      }
    /**
     * ```
     **
     *original user's nickname
     * ```
     */
    public fun clearOriginalNickname() {
      _builder.clearOriginalNickname()
    }
    /**
     * ```
     **
     *original user's nickname
     * ```
     *
     * @return Whether the originalNickname field is set.
     */
    public fun hasOriginalNickname(): kotlin.Boolean {
      // originalNickname has its own presence flag, separate from hasNickname, so either can be
      // set without the other.
      return _builder.hasOriginalNickname()
    }

    /**
     * ```
     **
     *feed id for desc order comments
     * ```
     */
    public var descCommentFeedId: kotlin.String
      /**
       * The comment feed ids also lack presence checks, unlike nickname and bio.
       */
      @JvmName("getDescCommentFeedId")
      get() = _builder.getDescCommentFeedId()
      @JvmName("setDescCommentFeedId")
      set(value) {
        _builder.setDescCommentFeedId(value)
      }
    /**
     * ```
     **
     *feed id for desc order comments
     * ```
     */
    public fun clearDescCommentFeedId() {
      _builder.clearDescCommentFeedId()
    }

    /**
     * ```
     **
     *feed id for asc order comments
     * ```
     */
    public var ascCommentFeedId: kotlin.String
      /**
       * Clearing and never setting this field give the same reading.
       */
      @JvmName("getAscCommentFeedId")
      get() = _builder.getAscCommentFeedId()
      @JvmName("setAscCommentFeedId")
      set(value) {
        _builder.setAscCommentFeedId(value)
      }
    /**
     * ```
     **
     *feed id for asc order comments
     * ```
     */
    public fun clearAscCommentFeedId() {
      _builder.clearAscCommentFeedId()
    }

    /**
     * This field has a presence check (hasNotSeenNotificationsCount), so a count explicitly set to
     * 0 can be told apart from one never set.
     */
    public var notSeenNotificationsCount: kotlin.Int
      @JvmName("getNotSeenNotificationsCount")
      get() = _builder.getNotSeenNotificationsCount()
      @JvmName("setNotSeenNotificationsCount")
      set(value) {
        _builder.setNotSeenNotificationsCount(value)
      }
    public fun clearNotSeenNotificationsCount() {
      _builder.clearNotSeenNotificationsCount()
    }
    /**
     * @return Whether the notSeenNotificationsCount field is set.
     */
    public fun hasNotSeenNotificationsCount(): kotlin.Boolean {
      return _builder.hasNotSeenNotificationsCount()
    }

    /**
     * ```
     **
     *interests associated to user
     * ```
     */
    public val tags: com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>
      /**
       * The list wraps getTagsList() for reading only. Changes go through the add, addAll, set and
       * clear extensions below, which write to the builder. The TagsProxy type argument keeps
       * those extensions from applying to the other lists.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getTagsList()
      )
    /**
     * ```
     **
     *interests associated to user
     * ```
     *
     * @param value The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addTags")
    public fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.add(value: com.dalnoren.GrpcModelProto.ProfileTag) {
      // This appends at the end of the list. Duplicates are kept, so adding the same tag twice
      // stores it twice.
      _builder.addTags(value)
    }
    /**
     * ```
     **
     *interests associated to user
     * ```
     *
     * @param value The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignTags")
    public inline operator fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.plusAssign(value: com.dalnoren.GrpcModelProto.ProfileTag) {
      // This just delegates to add, so `tags += t` and `tags.add(t)` have the same effect.
      add(value)
    }
    /**
     * ```
     **
     *interests associated to user
     * ```
     *
     * @param values The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllTags")
    public fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.addAll(values: kotlin.collections.Iterable<com.dalnoren.GrpcModelProto.ProfileTag>) {
      // Elements are appended in the iteration order of values, after any tags already present.
      _builder.addAllTags(values)
    }
    /**
     * ```
     **
     *interests associated to user
     * ```
     *
     * @param values The tags to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllTags")
    public inline operator fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.plusAssign(values: kotlin.collections.Iterable<com.dalnoren.GrpcModelProto.ProfileTag>) {
      addAll(values)
    }
    /**
     * ```
     **
     *interests associated to user
     * ```
     *
     * @param index The index to set the value at.
     * @param value The tags to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setTags")
    public operator fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.set(index: kotlin.Int, value: com.dalnoren.GrpcModelProto.ProfileTag) {
      // This replaces the element at an existing position and never appends. The index must lie
      // between 0 and the current size minus one.
      _builder.setTags(index, value)
    }    /**
     * ```
     **
     *interests associated to user
     * ```
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearTags")
    public fun com.google.protobuf.kotlin.DslList<com.dalnoren.GrpcModelProto.ProfileTag, TagsProxy>.clear() {
      // This removes every tag. To replace the list, clear it and then addAll.
      _builder.clearTags()
    }

    /**
     * ```
     **
     * 	The entitlements for this user
     * ```
     *
     * @return A list containing the entitlements.
     */
    public val entitlements: com.google.protobuf.kotlin.DslList<kotlin.String, EntitlementsProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getEntitlementsList()
      )
    /**
     * ```
     **
     * 	The entitlements for this user
     * ```
     *
     * @param value The entitlements to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addEntitlements")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, EntitlementsProxy>.add(value: kotlin.String) {
      // Appends one entitlement string. Duplicates are kept.
      _builder.addEntitlements(value)
    }
    /**
     * ```
     **
     * 	The entitlements for this user
     * ```
     *
     * @param value The entitlements to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignEntitlements")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, EntitlementsProxy>.plusAssign(value: kotlin.String) {
      add(value)
    }
    /**
     * ```
     **
     * 	The entitlements for this user
     * ```
     *
     * @param values The entitlements to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllEntitlements")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, EntitlementsProxy>.addAll(values: kotlin.collections.Iterable<kotlin.String>) {
      _builder.addAllEntitlements(values)
    }
    /**
     * ```
     **
     * 	The entitlements for this user
     * ```
     *
     * @param values The entitlements to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllEntitlements")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, EntitlementsProxy>.plusAssign(values: kotlin.collections.Iterable<kotlin.String>) {
      addAll(values)
    }
    /**
     * ```
     **
     * 	The entitlements for this user
     * ```
     *
     * @param index The index to set the value at.
     * @param value The entitlements to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setEntitlements")
    public operator fun com.google.protobuf.kotlin.DslList<kotlin.String, EntitlementsProxy>.set(index: kotlin.Int, value: kotlin.String) {
      // This overwrites an existing position and does not grow the list. The index must refer to
      // an element already present.
      _builder.setEntitlements(index, value)
    }    /**
     * ```
     **
     * 	The entitlements for this user
     * ```
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearEntitlements")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, EntitlementsProxy>.clear() {
      _builder.clearEntitlements()
    }

    /**
     * ```
     **
     * the user gamification score
     * ```
     */
    public var gamificationScore: com.dalnoren.UserServiceProto.PrivateGamificationScore
      /**
       * The getter never returns null. When the field is unset it returns a default instance, so
       * use hasGamificationScore or gamificationScoreOrNull to tell the two cases apart.
       */
      @JvmName("getGamificationScore")
      get() = _builder.getGamificationScore()
      @JvmName("setGamificationScore")
      set(value) {
        _builder.setGamificationScore(value)
      }
    /**
     * ```
     **
     * the user gamification score
     * ```
     */
    public fun clearGamificationScore() {
      // This makes hasGamificationScore return false and the OrNull accessor return null.
      _builder.clearGamificationScore()
    }
    /**
     * ```
     **
     * the user gamification score
     * ```
     *
     * @return Whether the gamificationScore field is set.
     */
    public fun hasGamificationScore(): kotlin.Boolean {
      return _builder.hasGamificationScore()
    }
    /**
     * ```
     **
     * the user gamification score
     * ```
     */
    public val com.dalnoren.PrivateProfileKt.Dsl.gamificationScoreOrNull: com.dalnoren.UserServiceProto.PrivateGamificationScore?
      get() = _builder.gamificationScoreOrNull

    /**
     * ```
     **
     * amount of total messages sent
     * ```
     */
    public var totalMessages: kotlin.Int
      /**
       * totalMessages is an Int, and the setter stores whatever value it is given. Nothing here
       * rejects negative counts.
       */
      @JvmName("getTotalMessages")
      get() = _builder.getTotalMessages()
      @JvmName("setTotalMessages")
      set(value) {
        _builder.setTotalMessages(value)
      }
    /**
     * ```
     **
     * amount of total messages sent
     * ```
     */
    public fun clearTotalMessages() {
      _builder.clearTotalMessages()
    }
    /**
     * ```
     **
     * amount of total messages sent
     * ```
     *
     * @return Whether the totalMessages field is set.
     */
    public fun hasTotalMessages(): kotlin.Boolean {
      return _builder.hasTotalMessages()
    }

    /**
     * ```
     **
     * Account creation date
     * ```
     */
    public var accountCreatedAt: kotlin.Long
      /**
       * This is stored as a Long. Because it has a presence check, an explicit 0 is
       * distinguishable from an unset value.
       */
      @JvmName("getAccountCreatedAt")
      get() = _builder.getAccountCreatedAt()
      @JvmName("setAccountCreatedAt")
      set(value) {
        _builder.setAccountCreatedAt(value)
      }
    /**
     * ```
     **
     * Account creation date
     * ```
     */
    public fun clearAccountCreatedAt() {
      _builder.clearAccountCreatedAt()
    }
    /**
     * ```
     **
     * Account creation date
     * ```
     *
     * @return Whether the accountCreatedAt field is set.
     */
    public fun hasAccountCreatedAt(): kotlin.Boolean {
      return _builder.hasAccountCreatedAt()
    }

    /**
     * ```
     **
     *The user's default avatar
     * ```
     */
    public var defaultAvatar: com.dalnoren.GrpcModelProto.DefaultAvatar
      /**
       * An unset avatar reads as a default instance rather than null. Check hasDefaultAvatar or
       * read defaultAvatarOrNull to detect absence.
       */
      @JvmName("getDefaultAvatar")
      get() = _builder.getDefaultAvatar()
      @JvmName("setDefaultAvatar")
      set(value) {
        _builder.setDefaultAvatar(value)
      }
    /**
     * ```
     **
     *The user's default avatar
     * ```
     */
    public fun clearDefaultAvatar() {
      _builder.clearDefaultAvatar()
    }
    /**
     * ```
     **
     *The user's default avatar
     * ```
     *
     * @return Whether the defaultAvatar field is set.
     */
    public fun hasDefaultAvatar(): kotlin.Boolean {
      return _builder.hasDefaultAvatar()
    }
    /**
     * ```
     **
     *The user's default avatar
     * ```
     */
    public val com.dalnoren.PrivateProfileKt.Dsl.defaultAvatarOrNull: com.dalnoren.GrpcModelProto.DefaultAvatar?
      get() = _builder.defaultAvatarOrNull

    /**
     * ```
     **
     * The default avatar that the users will see if picture_url is removed for some reason
     * ```
     */
    public var defaultAvatarIfPictureRemoved: com.dalnoren.GrpcModelProto.DefaultAvatar
      /**
       * This is separate from defaultAvatar. Setting one has no effect on the other, and each has
       * its own has-check.
       */
      @JvmName("getDefaultAvatarIfPictureRemoved")
      get() = _builder.getDefaultAvatarIfPictureRemoved()
      @JvmName("setDefaultAvatarIfPictureRemoved")
      set(value) {
        _builder.setDefaultAvatarIfPictureRemoved(value)
      }
    /**
     * ```
     **
     * The default avatar that the users will see if picture_url is removed for some reason
     * ```
     */
    public fun clearDefaultAvatarIfPictureRemoved() {
      _builder.clearDefaultAvatarIfPictureRemoved()
    }
    /**
     * ```
     **
     * The default avatar that the users will see if picture_url is removed for some reason
     * ```
     *
     * @return Whether the defaultAvatarIfPictureRemoved field is set.
     */
    public fun hasDefaultAvatarIfPictureRemoved(): kotlin.Boolean {
      return _builder.hasDefaultAvatarIfPictureRemoved()
    }
    /**
     * ```
     **
     * The default avatar that the users will see if picture_url is removed for some reason
     * ```
     */
    public val com.dalnoren.PrivateProfileKt.Dsl.defaultAvatarIfPictureRemovedOrNull: com.dalnoren.GrpcModelProto.DefaultAvatar?
      get() = _builder.defaultAvatarIfPictureRemovedOrNull

    /**
     * ```
     **
     * 	Users who are in the user's block list
     * ```
     *
     * @return A list containing the usersBlockList.
     */
    public val usersBlockList: com.google.protobuf.kotlin.DslList<kotlin.String, UsersBlockListProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getUsersBlockListList()
      )
    /**
     * ```
     **
     * 	Users who are in the user's block list
     * ```
     *
     * @param value The usersBlockList to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addUsersBlockList")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, UsersBlockListProxy>.add(value: kotlin.String) {
      // Appends one entry to the block list. Adding the same user twice stores two entries.
      _builder.addUsersBlockList(value)
    }
    /**
     * ```
     **
     * 	Users who are in the user's block list
     * ```
     *
     * @param value The usersBlockList to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignUsersBlockList")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, UsersBlockListProxy>.plusAssign(value: kotlin.String) {
      add(value)
    }
    /**
     * ```
     **
     * 	Users who are in the user's block list
     * ```
     *
     * @param values The usersBlockList to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllUsersBlockList")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, UsersBlockListProxy>.addAll(values: kotlin.collections.Iterable<kotlin.String>) {
      _builder.addAllUsersBlockList(values)
    }
    /**
     * ```
     **
     * 	Users who are in the user's block list
     * ```
     *
     * @param values The usersBlockList to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllUsersBlockList")
    @Suppress("NOTHING_TO_INLINE")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, UsersBlockListProxy>.plusAssign(values: kotlin.collections.Iterable<kotlin.String>) {
      addAll(values)
    }
    /**
     * ```
     **
     * 	Users who are in the user's block list
     * ```
     *
     * @param index The index to set the value at.
     * @param value The usersBlockList to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setUsersBlockList")
    public operator fun com.google.protobuf.kotlin.DslList<kotlin.String, UsersBlockListProxy>.set(index: kotlin.Int, value: kotlin.String) {
      // This replaces the entry at an existing index only. To add a new entry, use add or `+=`
      // instead.
      _builder.setUsersBlockList(index, value)
    }    /**
     * ```
     **
     * 	Users who are in the user's block list
     * ```
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearUsersBlockList")
    public fun com.google.protobuf.kotlin.DslList<kotlin.String, UsersBlockListProxy>.clear() {
      // This empties the whole block list in one call. Single entries can only be overwritten
      // through set, not removed.
      _builder.clearUsersBlockList()
    }

    /**
     * ```
     **
     *metadata JSON encoded data for extra profile information, bounded to the context of the project
     * ```
     */
    public var metadata: kotlin.String
      /**
       * The setter passes the text through as is, and nothing in this class parses or checks it as
       * JSON.
       */
      @JvmName("getMetadata")
      get() = _builder.getMetadata()
      @JvmName("setMetadata")
      set(value) {
        _builder.setMetadata(value)
      }
    /**
     * ```
     **
     *metadata JSON encoded data for extra profile information, bounded to the context of the project
     * ```
     */
    public fun clearMetadata() {
      _builder.clearMetadata()
    }
    /**
     * ```
     **
     *metadata JSON encoded data for extra profile information, bounded to the context of the project
     * ```
     *
     * @return Whether the metadata field is set.
     */
    public fun hasMetadata(): kotlin.Boolean {
      // This is true once metadata has been set, even to empty text. It returns to false only
      // after clearMetadata.
      return _builder.hasMetadata()
    }
    /**
     * These proxy classes are type markers only, and the private constructor means none are ever
     * created. They let entitlements and usersBlockList share DslList<String, ...> while still
     * picking different builder methods. For example, `entitlements += "x"` calls addEntitlements,
     * and `usersBlockList += "x"` calls addUsersBlockList.
     */
    public class EntitlementsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    public class TagsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    public class UsersBlockListProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
/**
 * Unlike privateProfile, this starts from toBuilder() of the receiver. Fields the block does not
 * touch keep the receiver's values, and the receiver itself is left unchanged. Repeated fields
 * also start with the receiver's elements, so `tags += t` appends to them rather than replacing
 * them.
 */
public inline fun com.dalnoren.UserServiceProto.PrivateProfile.copy(block: com.dalnoren.PrivateProfileKt.Dsl.() -> kotlin.Unit): com.dalnoren.UserServiceProto.PrivateProfile =
  com.dalnoren.PrivateProfileKt.Dsl._create(this.toBuilder()).apply { block() }._build()
/**
 * The plain gamificationScore getter returns a default instance when the field is unset, never
 * null. This checks hasGamificationScore first, so an unset field gives null instead.
 */
public val com.dalnoren.UserServiceProto.PrivateProfileOrBuilder.gamificationScoreOrNull: com.dalnoren.UserServiceProto.PrivateGamificationScore?
  get() = if (hasGamificationScore())  gamificationScore else null
/**
 * The same presence check as gamificationScoreOrNull applies here. An unset defaultAvatar gives
 * null instead of a default-valued avatar.
 */
public val com.dalnoren.UserServiceProto.PrivateProfileOrBuilder.defaultAvatarOrNull: com.dalnoren.GrpcModelProto.DefaultAvatar?
  get() = if (hasDefaultAvatar())  defaultAvatar else null
/**
 * The presence check uses hasDefaultAvatarIfPictureRemoved, not hasDefaultAvatar. The two avatar
 * fields are tracked separately, so one can be null while the other is set.
 */
public val com.dalnoren.UserServiceProto.PrivateProfileOrBuilder.defaultAvatarIfPictureRemovedOrNull: com.dalnoren.GrpcModelProto.DefaultAvatar?
  get() = if (hasDefaultAvatarIfPictureRemoved())  defaultAvatarIfPictureRemoved else null
