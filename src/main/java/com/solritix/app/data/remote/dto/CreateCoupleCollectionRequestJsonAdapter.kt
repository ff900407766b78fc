/*
 * Converts CreateCoupleCollectionRequest to and from JSON with Moshi, mapping the JSON key
 * contentType to the type property. One non-null string adapter is shared by type and title, and
 * one nullable string adapter by description and emoji. Reading uses a bit mask for the two
 * optional fields. It picks either the plain constructor or a cached reflective default-arguments
 * constructor.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateCoupleCollectionRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateCoupleCollectionRequest>() {
  /**
   * The order sets the indices selectName returns: contentType is 0, title 1, description 2, emoji
   * 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contentType", "title",
      "description", "emoji")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("CreateCoupleCollectionRequest").append(')') }

  @Volatile
  private var constructorRef: Constructor<CreateCoupleCollectionRequest>? = null

  public override fun fromJson(reader: JsonReader): CreateCoupleCollectionRequest {
    var type: String? = null
    var title: String? = null
    var description: String? = null
    var emoji: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The error reports both names, the property type and the JSON key contentType, since they
        // differ.
        0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
            "contentType", reader)

        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)

        2 -> {
          description = nullableStringAdapter.fromJson(reader)
          // This clears bit 2 (value 4) for description, and emoji below clears bit 3 (value 8).
          // An explicit null still counts as present.
          mask0 = mask0 and 4.inv()
        }

        3 -> {
          emoji = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -13 has every bit set except bits 2 and 3, meaning both optional keys were present. For
    // example, reading only description leaves mask0 = -5, so the reflective path runs and emoji
    // gets its default.
    if (mask0 == 0.inv() xor 12) {
      return CreateCoupleCollectionRequest(
          type = type ?: throw Util.missingProperty("type", "contentType", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          description = description,
          emoji = emoji,
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The parameters are four String types, then the int mask and the marker, which is the
        // shape of the generated default-arguments constructor. It is looked up once and stored in
        // constructorRef.
        localConstructor = CreateCoupleCollectionRequest::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).apply {
          constructorRef = this
        }
      }
      // Required type and title are checked again here, so a missing key fails with
      // missingProperty on either path.
      return localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "contentType", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          description,
          emoji,
          mask0,
          null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: CreateCoupleCollectionRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Written under contentType rather than the property name type, so the output reads back
    // through fromJson.
    writer.name("contentType")
    stringAdapter.toJson(writer, value.type)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("emoji")
    nullableStringAdapter.toJson(writer, value.emoji)
    writer.endObject()
  }
}
