/*
 * Converts SetActiveWallpaperResponse to and from a JSON object with one activeState field.
 * Reading matches field names against a fixed options table. It passes the matched value to a
 * nested ActiveWallpaperState adapter and skips every other field. Writing emits only that field,
 * through the same nested adapter.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.ActiveWallpaperState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SetActiveWallpaperResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SetActiveWallpaperResponse>() {
  /**
   * selectName returns index 0 for activeState, which the when branch in fromJson relies on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activeState")

  private val activeWallpaperStateAdapter: JsonAdapter<ActiveWallpaperState> =
      moshi.adapter<ActiveWallpaperState>(ActiveWallpaperState::class.java, emptySet(), "activeState")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SetActiveWallpaperResponse").append(')')
    }

  public override fun fromJson(reader: JsonReader): SetActiveWallpaperResponse {
    var activeState: ActiveWallpaperState? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once rather than leaving the field unset.
        0 -> activeState = activeWallpaperStateAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("activeState", "activeState", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here, so both {} and {"other":1} fail after the object is closed.
    return SetActiveWallpaperResponse(
        activeState = activeState ?: throw Util.missingProperty("activeState", "activeState",
            reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SetActiveWallpaperResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activeState")
    activeWallpaperStateAdapter.toJson(writer, value_.activeState)
    writer.endObject()
  }
}
