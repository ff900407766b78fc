/*
 * Converts SetActiveContentResponse to and from a JSON object with a single activeContent key, and
 * hands the nested value to whatever adapter Moshi supplies for ActiveContentState. fromJson
 * ignores unknown keys and throws if activeContent is absent or JSON null. toJson writes the one
 * key and refuses a null response.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.ActiveContentState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SetActiveContentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SetActiveContentResponse>() {
  private val options = JsonReader.Options.of("activeContent")

  /**
   * This is resolved once when the adapter is built, so Moshi must already be able to supply an
   * adapter for ActiveContentState at that point.
   */
  private val activeContentStateAdapter = moshi.adapter<ActiveContentState>(ActiveContentState::class.java, emptySet(), "activeContent")

  override fun fromJson(reader: JsonReader): SetActiveContentResponse {
    var activeContent: ActiveContentState? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          activeContent = activeContentStateAdapter.fromJson(reader)
          // A key that is present with the value null is reported here, while a missing key is
          // reported after the loop.
          if (activeContent == null) throw com.squareup.moshi.internal.Util.unexpectedNull("activeContent", "activeContent", reader)
        }
      }
    }
    reader.endObject()
    if (activeContent == null) throw com.squareup.moshi.internal.Util.missingProperty("activeContent", "activeContent", reader)
    return SetActiveContentResponse(activeContent)
  }

  override fun toJson(writer: JsonWriter, value: SetActiveContentResponse?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("activeContent")
    activeContentStateAdapter.toJson(writer, value.activeContent)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetActiveContentResponse)"
}
