/*
 * Converts CoupleWallpaperDetailResponse to and from JSON with Moshi. The nested wallpaper object
 * is handed to the CoupledWallpaper adapter, which is taken from the Moshi instance when this
 * adapter is built. Reading walks the object's keys once and keeps the last wallpaper value seen.
 * The response is built only after the closing brace. Writing emits the single key.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupledWallpaper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CoupleWallpaperDetailResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoupleWallpaperDetailResponse>() {
  /**
   * The key index here is what selectName returns for wallpaper, so wallpaper maps to 0 and any
   * other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wallpaper")

  private val coupledWallpaperAdapter: JsonAdapter<CoupledWallpaper> =
      moshi.adapter(CoupledWallpaper::class.java, emptySet(), "wallpaper")

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CoupleWallpaperDetailResponse").append(')') }

  public override fun fromJson(reader: JsonReader): CoupleWallpaperDetailResponse {
    var wallpaper: CoupledWallpaper? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A present key whose value is JSON null fails here with unexpectedNull. An absent key
        // gives a different error, missingProperty, raised after the loop.
        0 -> wallpaper = coupledWallpaperAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("wallpaper", "wallpaper", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value lets extra fields in the input pass without
          // failing the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing wallpaper key is found only here, after endObject, so the whole object has already
    // been consumed when the exception is thrown.
    return CoupleWallpaperDetailResponse(
        wallpaper = wallpaper ?: throw Util.missingProperty("wallpaper", "wallpaper", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CoupleWallpaperDetailResponse?) {
    if (value == null) {
      // This adapter only writes present objects and does not emit JSON null itself.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wallpaper")
    coupledWallpaperAdapter.toJson(writer, value.wallpaper)
    writer.endObject()
  }
}
