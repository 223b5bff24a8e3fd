/*
 * Turns each profile snapshot into a JSON string and delivers it to the registered listener, or to
 * Unity's OctopusChannel when there is none.
 */
package com.dalnoren.bridge

import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import org.json.JSONObject

internal object ProfileObservationCollector : FlowCollector<ProfileSnapshot?> {
  override suspend fun emit(value: ProfileSnapshot?) {
    // A null snapshot is sent as the text null, so receivers always get valid JSON.
    val json = value?.let {
      JSONObject()
        .put("entitlements", JSONArray(it.entitlements.toList()))
        .put("clientUserId", it.clientUserId ?: JSONObject.NULL)
        .put("isGuest", it.isGuest)
        .toString()
    } ?: "null"
    // Without a registered listener the snapshot goes to Unity directly.
    Bridge.getListener()?.onProfileChanged(json)
      ?: UnityPlayer.UnitySendMessage("OctopusChannel", "OnProfileChanged", json)
  }
}
