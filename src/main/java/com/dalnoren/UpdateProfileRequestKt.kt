/*
 * Lets callers build an UpdateProfileRequest by assigning properties inside a block.
 * updateProfileRequest makes a fresh builder, wraps it with Dsl._create, runs the block on that
 * Dsl and returns what _build produces. Every property and method reads or writes that one
 * builder. Apart from userId the fields are optional, so each has a has method that tells an
 * explicit value from an unset one.
 */
package com.dalnoren

/**
 * _create and _build are internal but marked PublishedApi, which is what lets this public inline
 * function call them.
 */
@kotlin.jvm.JvmName("-initializeupdateProfileRequest")
inline fun updateProfileRequest(block: com.dalnoren.UpdateProfileRequestKt.Dsl.() -> kotlin.Unit): com.dalnoren.UserServiceProto.UpdateProfileRequest =
  com.dalnoren.UpdateProfileRequestKt.Dsl._create(com.dalnoren.UserServiceProto.UpdateProfileRequest.newBuilder()).apply { block() }._build()

object UpdateProfileRequestKt {
  // The private constructor means a Dsl exists only through _create, and the DSL marker keeps an
  // inner DSL block from implicitly calling setters on this outer receiver.
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: com.dalnoren.UserServiceProto.UpdateProfileRequest.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: com.dalnoren.UserServiceProto.UpdateProfileRequest.Builder): Dsl = Dsl(builder)
    }

    /**
     * Returns an immutable message; later changes to the builder do not alter it.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): com.dalnoren.UserServiceProto.UpdateProfileRequest = _builder.build()

    /**
     * <code>string user_id;</code>
     */
    var userId: kotlin.String
      @JvmName("getUserId")
      get() = _builder.getUserId()
      @JvmName("setUserId")
      set(value) {
        // userId is a plain proto3 string with no presence, so setting it to the empty string
        // looks the same as never setting it.
        _builder.setUserId(value)
      }
    /**
     * <code>string user_id;</code>
     */
    fun clearUserId() {
      _builder.clearUserId()
    }

    /**
     * <code>optional .com.dalnoren.ProfileUpdate update;</code>
     */
    var update: com.dalnoren.UserServiceProto.ProfileUpdate
      /**
       * When update is unset this returns the default ProfileUpdate instance, not null; use
       * hasUpdate to tell the two apart.
       */
      @JvmName("getUpdate")
      get() = _builder.getUpdate()
      @JvmName("setUpdate")
      set(value) {
        // Assigning marks update as present, so hasUpdate turns true even for an empty
        // ProfileUpdate.
        _builder.setUpdate(value)
      }
    /**
     * <code>optional .com.dalnoren.ProfileUpdate update;</code>
     */
    fun clearUpdate() {
      _builder.clearUpdate()
    }
    /**
     * <code>optional .com.dalnoren.ProfileUpdate update;</code>
     * @return Whether the update field is set.
     */
    fun hasUpdate(): kotlin.Boolean {
      return _builder.hasUpdate()
    }

    /**
     * <code>optional bool fetch_user_block_list;</code>
     */
    var fetchUserBlockList: kotlin.Boolean
      /**
       * Example: unset reads false with hasFetchUserBlockList false; assigning false reads false
       * with hasFetchUserBlockList true, so a reader can tell an explicit false from no value.
       */
      @JvmName("getFetchUserBlockList")
      get() = _builder.getFetchUserBlockList()
      @JvmName("setFetchUserBlockList")
      set(value) {
        _builder.setFetchUserBlockList(value)
      }
    /**
     * <code>optional bool fetch_user_block_list;</code>
     */
    fun clearFetchUserBlockList() {
      // Clearing drops presence as well as the value, so the has method returns false again.
      _builder.clearFetchUserBlockList()
    }
    /**
     * <code>optional bool fetch_user_block_list;</code>
     * @return Whether the fetchUserBlockList field is set.
     */
    fun hasFetchUserBlockList(): kotlin.Boolean {
      return _builder.hasFetchUserBlockList()
    }

    /**
     * <code>optional bool fetch_notifications_badge;</code>
     */
    var fetchNotificationsBadge: kotlin.Boolean
      /**
       * Reads false when unset; check hasFetchNotificationsBadge to know whether false was chosen.
       */
      @JvmName("getFetchNotificationsBadge")
      get() = _builder.getFetchNotificationsBadge()
      @JvmName("setFetchNotificationsBadge")
      set(value) {
        _builder.setFetchNotificationsBadge(value)
      }
    /**
     * <code>optional bool fetch_notifications_badge;</code>
     */
    fun clearFetchNotificationsBadge() {
      _builder.clearFetchNotificationsBadge()
    }
    /**
     * <code>optional bool fetch_notifications_badge;</code>
     * @return Whether the fetchNotificationsBadge field is set.
     */
    fun hasFetchNotificationsBadge(): kotlin.Boolean {
      return _builder.hasFetchNotificationsBadge()
    }

    /**
     * <code>optional bool fetch_total_messages;</code>
     */
    var fetchTotalMessages: kotlin.Boolean
      @JvmName("getFetchTotalMessages")
      get() = _builder.getFetchTotalMessages()
      @JvmName("setFetchTotalMessages")
      set(value) {
        _builder.setFetchTotalMessages(value)
      }
    /**
     * <code>optional bool fetch_total_messages;</code>
     */
    fun clearFetchTotalMessages() {
      _builder.clearFetchTotalMessages()
    }
    /**
     * <code>optional bool fetch_total_messages;</code>
     * @return Whether the fetchTotalMessages field is set.
     */
    fun hasFetchTotalMessages(): kotlin.Boolean {
      return _builder.hasFetchTotalMessages()
    }

    /**
     * <code>optional bool fetch_gamification;</code>
     */
    var fetchGamification: kotlin.Boolean
      @JvmName("getFetchGamification")
      get() = _builder.getFetchGamification()
      @JvmName("setFetchGamification")
      set(value) {
        _builder.setFetchGamification(value)
      }
    /**
     * <code>optional bool fetch_gamification;</code>
     */
    fun clearFetchGamification() {
      _builder.clearFetchGamification()
    }
    /**
     * <code>optional bool fetch_gamification;</code>
     * @return Whether the fetchGamification field is set.
     */
    fun hasFetchGamification(): kotlin.Boolean {
      return _builder.hasFetchGamification()
    }

    /**
     * <code>optional bool want_nickname_suggestions;</code>
     */
    var wantNicknameSuggestions: kotlin.Boolean
      /**
       * The getter alone cannot show whether this flag was sent, since unset and false both read
       * as false.
       */
      @JvmName("getWantNicknameSuggestions")
      get() = _builder.getWantNicknameSuggestions()
      @JvmName("setWantNicknameSuggestions")
      set(value) {
        _builder.setWantNicknameSuggestions(value)
      }
    /**
     * <code>optional bool want_nickname_suggestions;</code>
     */
    fun clearWantNicknameSuggestions() {
      _builder.clearWantNicknameSuggestions()
    }
    /**
     * <code>optional bool want_nickname_suggestions;</code>
     * @return Whether the wantNicknameSuggestions field is set.
     */
    fun hasWantNicknameSuggestions(): kotlin.Boolean {
      return _builder.hasWantNicknameSuggestions()
    }
  }
}
