/*
 * Reads and writes AddCoupleWallpaperResponse as a JSON object with one member, wallpaper, and
 * hands its content to the Moshi adapter for CoupledWallpaper. fromJson skips unknown members and
 * throws if wallpaper is null or absent. toJson writes the single member and refuses a null
 * top-level value.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupledWallpaper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class AddCoupleWallpaperResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddCoupleWallpaperResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("wallpaper")

  private val coupledWallpaperAdapter: JsonAdapter<CoupledWallpaper> =
      moshi.adapter(CoupledWallpaper::class.java, emptySet(), "wallpaper")

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("AddCoupleWallpaperResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): AddCoupleWallpaperResponse {
    var wallpaper: CoupledWallpaper? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null throws here. If the key appears twice, the later value replaces the
          // earlier one.
          wallpaper = coupledWallpaperAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wallpaper",
              "wallpaper", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence can only be known once the whole object is consumed, so this check runs after
    // endObject.
    return AddCoupleWallpaperResponse(
      wallpaper = wallpaper ?: throw Util.missingProperty("wallpaper", "wallpaper", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddCoupleWallpaperResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wallpaper")
    coupledWallpaperAdapter.toJson(writer, value_.wallpaper)
    writer.endObject()
  }
}
