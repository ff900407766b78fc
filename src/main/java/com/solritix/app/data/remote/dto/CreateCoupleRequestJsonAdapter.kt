/*
 * Converts CreateCoupleRequest to and from JSON, reading the optional "name" and "emoji" keys
 * through one nullable String adapter and skipping unknown keys. fromJson tracks which keys
 * appeared in a bit mask. It then picks between the plain constructor and a reflectively found
 * constructor that fills in defaults.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateCoupleRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateCoupleRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "emoji")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<CreateCoupleRequest>? = null

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CreateCoupleRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): CreateCoupleRequest {
    var name: String? = null
    var emoji: String? = null
    // All bits start set. Clearing bit 0 marks name as read and clearing bit 1 marks emoji, so any
    // bit still set means that parameter takes its Kotlin default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          emoji = nullableStringAdapter.fromJson(reader)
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
    // Both low bits cleared means both keys were read, so no default is needed. For example,
    // reading only "name" leaves 0xfffffffe and falls to the else branch, where emoji takes its
    // default.
    if (mask0 == 0xfffffffc.toInt()) {
      return CreateCoupleRequest(
          name = name,
          emoji = emoji,
      )
    } else {
      // The lookup is done once and stored in the volatile field. Concurrent first calls may each
      // look it up, which only repeats the work.
      val localConstructor: Constructor<CreateCoupleRequest> = this.constructorRef ?:
          CreateCoupleRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          name,
          emoji,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CreateCoupleRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("emoji")
    nullableStringAdapter.toJson(writer, value_.emoji)
    writer.endObject()
  }
}
