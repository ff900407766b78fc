/*
 * Converts ActiveWallpaperState to and from a JSON object with Moshi, using one delegate adapter
 * for each field type. fromJson matches keys against the fixed options list, skips unknown keys
 * and fills local variables. It then builds the object either directly or through a reflectively
 * found constructor when lastSwitchedBy was absent. That constructor is cached in constructorRef
 * for later calls, and toJson writes all eight fields in the same order as the options list.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ActiveWallpaperStateJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveWallpaperState>() {
  /**
   * The key order here fixes the indices that selectName returns in fromJson, so reordering keys
   * must be matched in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "coupleId", "activeWallpaperId", "switchMode", "scheduleConfig", "lastSwitchedAt", "lastSwitchedBy", "activeWallpaper")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "coupleId")

  /**
   * scheduleConfig has no fixed type, so the Any adapter yields maps, lists, strings, numbers,
   * booleans or null, whichever the JSON holds.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "scheduleConfig")

  private val nullableCoupledWallpaperAdapter: JsonAdapter<CoupledWallpaper?> = moshi.adapter(CoupledWallpaper::class.java, emptySet(), "activeWallpaper")

  /**
   * Volatile so that a constructor looked up on one thread is visible to others; two threads may
   * both look it up before either stores it.
   */
  @Volatile
  private var constructorRef: Constructor<ActiveWallpaperState>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ActiveWallpaperState)"

  override fun fromJson(reader: JsonReader): ActiveWallpaperState {
    var id: String? = null
    var coupleId: String? = null
    var activeWallpaperId: String? = null
    var switchMode: String? = null
    var scheduleConfig: Any? = null
    var lastSwitchedAt: String? = null
    var lastSwitchedBy: String? = null
    var activeWallpaper: CoupledWallpaper? = null
    // Bit 6 stays set while lastSwitchedBy is absent, so its default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = nullableStringAdapter.fromJson(reader)
        // A key present with a JSON null fails here with unexpectedNull, while a missing key fails
        // later with missingProperty.
        1 -> coupleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coupleId", "coupleId", reader)
        2 -> activeWallpaperId = nullableStringAdapter.fromJson(reader)
        3 -> switchMode = nullableStringAdapter.fromJson(reader)
        4 -> scheduleConfig = nullableAnyAdapter.fromJson(reader)
        5 -> lastSwitchedAt = nullableStringAdapter.fromJson(reader)
        6 -> {
          lastSwitchedBy = nullableStringAdapter.fromJson(reader)
          // An explicit JSON null also clears the bit, so null is passed rather than the default.
          mask0 = mask0 and 0x40.inv()
        }
        7 -> activeWallpaper = nullableCoupledWallpaperAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // -65 is -1 with bit 0x40 cleared, so lastSwitchedBy was read, every argument is known and the
    // plain constructor is used.
    if (mask0 == -65) {
      return ActiveWallpaperState(
          id = id,
          coupleId = coupleId ?: throw Util.missingProperty("coupleId", "coupleId", reader),
          activeWallpaperId = activeWallpaperId,
          switchMode = switchMode,
          scheduleConfig = scheduleConfig,
          lastSwitchedAt = lastSwitchedAt,
          lastSwitchedBy = lastSwitchedBy,
          activeWallpaper = activeWallpaper
      )
    }
    // Otherwise the constructor taking an extra Int mask and the default-constructor marker is
    // fetched once and reused, so ActiveWallpaperState supplies its own default for
    // lastSwitchedBy.
    val localConstructor: Constructor<ActiveWallpaperState> = this.constructorRef
        ?: ActiveWallpaperState::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Any::class.java,
            String::class.java,
            String::class.java,
            CoupledWallpaper::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    return localConstructor.newInstance(
        id,
        coupleId ?: throw Util.missingProperty("coupleId", "coupleId", reader),
        activeWallpaperId,
        switchMode,
        scheduleConfig,
        lastSwitchedAt,
        lastSwitchedBy,
        activeWallpaper,
        mask0,
        null
    )
  }

  /**
   * Null input throws instead of writing JSON null; callers who want null output must wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: ActiveWallpaperState?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("coupleId")
    stringAdapter.toJson(writer, value.coupleId)
    writer.name("activeWallpaperId")
    nullableStringAdapter.toJson(writer, value.activeWallpaperId)
    writer.name("switchMode")
    nullableStringAdapter.toJson(writer, value.switchMode)
    writer.name("scheduleConfig")
    nullableAnyAdapter.toJson(writer, value.scheduleConfig)
    writer.name("lastSwitchedAt")
    nullableStringAdapter.toJson(writer, value.lastSwitchedAt)
    writer.name("lastSwitchedBy")
    nullableStringAdapter.toJson(writer, value.lastSwitchedBy)
    writer.name("activeWallpaper")
    nullableCoupledWallpaperAdapter.toJson(writer, value.activeWallpaper)
    writer.endObject()
  }
}
