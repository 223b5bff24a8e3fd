/*
 * Parses debug override strings into CommunityConfig values and turns consent texts back into
 * JSON. The parsers throw IllegalArgumentException or JSONException on bad input. parseOrIgnore
 * turns those two exceptions into a logged null result. Its Parsed wrapper lets a successfully
 * parsed null be told apart from ignored input.
 */
package com.dalnoren.bridge

import android.util.Log
import com.dalnoren.sdk.domain.model.CommunityConfig
import org.json.JSONException
import org.json.JSONObject

object BridgeDebug {
  // Wraps a parsed value so that a parsed null can be told apart from ignored input.
  class Parsed<T>(val value: T)

  // Returns null when the input is malformed, after logging it.
  fun <T> parseOrIgnore(
    entryPoint: String,
    log: (String) -> Unit = { Log.w("OctopusForUnity", it) },
    parse: () -> T
  ): Parsed<T>? {
    // Only these two exception types are caught; any other exception reaches the caller.
    return try {
      Parsed(parse())
    } catch (_: IllegalArgumentException) {
      log("Ignoring malformed debug override input for $entryPoint")
      null
    } catch (_: JSONException) {
      log("Ignoring malformed debug override input for $entryPoint")
      null
    }
  }

  /**
   * Only these exact lowercase words are accepted, so "True" or " true" throws, and parseOrIgnore
   * then ignores that input.
   */
  fun nullableBoolean(value: String): Boolean? =
    when (value) {
      "true" -> true
      "false" -> false
      "null" -> null
      else -> throw IllegalArgumentException("Expected true, false or null")
    }

  fun contentOptionsFromJson(json: String): CommunityConfig.ContentOptions? {
    // A literal null, after trimming, means no options; any other text must be a JSON object.
    if (json.trim() == "null") {
      return null
    }
    val row = JSONObject(json)
    // postTextRequired defaults to true when absent, while every other flag is required, and
    // getBoolean throws JSONException if one is missing.
    return CommunityConfig.ContentOptions(
      CommunityConfig.ContentOptions.PostOptions(
        row.getBoolean("postEnablePictures"),
        row.getBoolean("postEnablePolls"),
        if (row.has("postTextRequired")) row.getBoolean("postTextRequired") else true
      ),
      CommunityConfig.ContentOptions.CommentOptions(row.getBoolean("commentEnablePictures")),
      CommunityConfig.ContentOptions.ReplyOptions(row.getBoolean("replyEnablePictures"))
    )
  }

  fun consentTextsFromJson(json: String): CommunityConfig.ConsentTexts? {
    if (json.trim() == "null") {
      return null
    }
    val row = JSONObject(json)
    // The mode value picks the subtype, and a label that is missing or JSON null becomes null; for
    // example, {"mode":"implicit"} yields Implicit with a null notice.
    return when (row.getString("mode")) {
      "implicit" -> CommunityConfig.ConsentTexts.Implicit(notice = row.nullableString("notice"))
      "multiCheckbox" -> CommunityConfig.ConsentTexts.MultiCheckbox(
        termsLabel = row.nullableString("termsLabel"),
        privacyLabel = row.nullableString("privacyLabel"),
        rulesLabel = row.nullableString("rulesLabel")
      )
      "singleCheckbox" -> CommunityConfig.ConsentTexts.SingleCheckbox(
        label = row.nullableString("label"),
        belowText = row.nullableString("belowText")
      )
      else -> throw IllegalArgumentException("Unknown consent texts mode")
    }
  }

  /**
   * Mirrors consentTextsFromJson by writing null fields as JSON null, so the output parses back
   * through it with the same mode and fields.
   */
  fun consentTextsToJson(texts: CommunityConfig.ConsentTexts?): JSONObject? =
    when (texts) {
      null -> null
      is CommunityConfig.ConsentTexts.Implicit -> JSONObject()
        .put("mode", "implicit")
        .put("notice", texts.notice ?: JSONObject.NULL)
      is CommunityConfig.ConsentTexts.MultiCheckbox -> JSONObject()
        .put("mode", "multiCheckbox")
        .put("termsLabel", texts.termsLabel ?: JSONObject.NULL)
        .put("privacyLabel", texts.privacyLabel ?: JSONObject.NULL)
        .put("rulesLabel", texts.rulesLabel ?: JSONObject.NULL)
      is CommunityConfig.ConsentTexts.SingleCheckbox -> JSONObject()
        .put("mode", "singleCheckbox")
        .put("label", texts.label ?: JSONObject.NULL)
        .put("belowText", texts.belowText ?: JSONObject.NULL)
    }

  /**
   * An absent key and JSON null are treated alike, but a present value that is not a string, such
   * as a number, throws.
   */
  private fun JSONObject.nullableString(key: String): String? =
    if (has(key) && !isNull(key)) {
      get(key) as? String ?: throw IllegalArgumentException("Expected nullable string $key")
    } else {
      null
    }
}
