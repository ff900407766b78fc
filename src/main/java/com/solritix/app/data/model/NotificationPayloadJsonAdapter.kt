/*
 * Reads and writes NotificationPayload as a JSON object with the keys "message" and "data",
 * passing each value to a nullable adapter taken from the Moshi instance. fromJson uses a bit mask
 * to record whether "data" was present. It then builds the object either through the plain
 * constructor or through a default-aware constructor that it finds by reflection and caches in
 * constructorRef.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NotificationPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationPayload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<NotificationPayload>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("NotificationPayload").append(')') }

  override fun fromJson(reader: JsonReader): NotificationPayload {
    var message: String? = null
    var data: Map<String, Any?>? = null
    // Bit 1 set means "data" was not seen, and reading "data" clears it: {"message":"hi"} leaves
    // -1, while {"data":{}} gives 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and names not in options are skipped along
      // with their values.
      when (reader.selectName(options)) {
        0 -> message = nullableStringAdapter.fromJson(reader)
        1 -> {
          data = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The plain constructor is used only when "data" was present; otherwise the mask tells the
    // default-aware constructor which argument takes its Kotlin default.
    if (mask0 == 0xfffffffd.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return NotificationPayload(
        message = message,
        data = data
      )
    } else {
      // The lookup runs once per adapter; concurrent first calls may each resolve it, and
      // @Volatile makes the stored reference visible to other threads.
      val localConstructor: Constructor<NotificationPayload> = this.constructorRef ?:
          NotificationPayload::class.java.getDeclaredConstructor(String::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          message,
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: NotificationPayload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both properties go to their adapters even when null, and the writer's null settings decide
    // what appears in the output.
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("data")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
