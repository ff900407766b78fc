/*
 * Converts SetActiveWallpaperRequest to and from JSON; all three fields are nullable and none is
 * required. fromJson records in a bitmask which defaulted fields appeared. It then builds the
 * object directly when both appeared, or through a reflective constructor that applies defaults
 * when either was left out. toJson always writes every key and emits JSON null for null values.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JSON adapter for [SetActiveWallpaperRequest].
 */
class SetActiveWallpaperRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SetActiveWallpaperRequest>() {
  private val options = JsonReader.Options.of("wallpaperId", "switchMode", "scheduleConfig")

  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "wallpaperId")
  private val nullableMapOfStringAnyAdapter = moshi.adapter<Map<String, Any>?>(
      Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(),
      "scheduleConfig",
  )

  /**
   * Caches the reflective constructor; concurrent first calls may each look it up, but each stores
   * an equivalent constructor.
   */
  @Volatile
  private var constructorRef: java.lang.reflect.Constructor<SetActiveWallpaperRequest>? = null

  override fun fromJson(reader: JsonReader): SetActiveWallpaperRequest {
    var wallpaperId: String? = null
    var switchMode: String? = null
    var scheduleConfig: Map<String, Any>? = null
    // Starts with every bit set. Bit 1 stands for switchMode and bit 2 for scheduleConfig, and
    // each bit is cleared when its key is read, even if the value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An absent or null wallpaperId yields null, and no bit tracks it because it has no
        // default.
        0 -> wallpaperId = nullableStringAdapter.fromJson(reader)
        1 -> switchMode = nullableStringAdapter.fromJson(reader)
          .also { mask0 = mask0 and 0x00000002.inv() }
        2 -> scheduleConfig = nullableMapOfStringAnyAdapter.fromJson(reader)
          .also { mask0 = mask0 and 0x00000004.inv() }
      }
    }
    reader.endObject()
    // 0xFFFFFFF9 is -1 with bits 1 and 2 cleared, which means both defaulted keys appeared. If
    // only switchMode appeared, mask0 is 0xFFFFFFFD, bit 2 stays set, and the constructor below
    // fills scheduleConfig from its default.
    return if (mask0 == 0xFFFFFFF9.toInt()) {
      SetActiveWallpaperRequest(
          wallpaperId = wallpaperId,
          switchMode = switchMode,
          scheduleConfig = scheduleConfig,
      )
    } else {
      val localConstructor = constructorRef
          ?: SetActiveWallpaperRequest::class.java.getDeclaredConstructor(
              String::class.java,
              String::class.java,
              Map::class.java,
              Int::class.javaPrimitiveType,
              com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { constructorRef = it }
      localConstructor.newInstance(wallpaperId, switchMode, scheduleConfig, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: SetActiveWallpaperRequest?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("wallpaperId")
    nullableStringAdapter.toJson(writer, value.wallpaperId)
    writer.name("switchMode")
    nullableStringAdapter.toJson(writer, value.switchMode)
    writer.name("scheduleConfig")
    nullableMapOfStringAnyAdapter.toJson(writer, value.scheduleConfig)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SetActiveWallpaperRequest)"
}
