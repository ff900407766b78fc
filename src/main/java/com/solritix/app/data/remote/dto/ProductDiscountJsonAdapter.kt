/*
 * Reads and writes ProductDiscount as a JSON object through Moshi, delegating each field to a
 * String, Double or nullable String adapter. fromJson fills one local per field while taking names
 * in any order and skipping those outside the seven listed. It then requires id, type, value,
 * label and amountKES before it builds the object. toJson writes the fields back in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductDiscountJsonAdapter(moshi: Moshi) : JsonAdapter<ProductDiscount>() {
  /**
   * Positions in this list are the indices matched in fromJson's when, so reordering the names
   * means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "value", "label",
      "amountKES", "startsAt", "endsAt")
  /**
   * Shared by id, type and label, and fromJson rejects a JSON null for any of them instead of
   * storing it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")
  /**
   * Also used for amountKES, and a JSON number such as 150 decodes to 150.0.
   */
  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "value")
  /**
   * Unlike stringAdapter, this one returns null for a JSON null, which is why startsAt and endsAt
   * accept it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "startsAt")

  /**
   * 21 + 15 + 1 = 37 characters, the exact length of the built string.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ProductDiscount").append(')') }

  override fun fromJson(reader: JsonReader): ProductDiscount {
    var id: String? = null
    var type: String? = null
    var value: Double? = null
    var label: String? = null
    var amountKES: Double? = null
    var startsAt: String? = null
    var endsAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated name overwrites the earlier value, so the last occurrence in the object wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> value = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        3 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)
        4 -> amountKES = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountKES",
            "amountKES", reader)
        // There is no null check here, so an absent key and an explicit null both leave the local
        // as null.
        5 -> startsAt = nullableStringAdapter.fromJson(reader)
        6 -> endsAt = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the object closes, so a missing one is reported at
    // that point under its JSON name.
    reader.endObject()
    return ProductDiscount(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader),
        label = label ?: throw Util.missingProperty("label", "label", reader),
        amountKES = amountKES ?: throw Util.missingProperty("amountKES", "amountKES", reader),
        startsAt = startsAt,
        endsAt = endsAt,
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductDiscount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("value")
    doubleAdapter.toJson(writer, value_.value)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.name("amountKES")
    doubleAdapter.toJson(writer, value_.amountKES)
    writer.name("startsAt")
    nullableStringAdapter.toJson(writer, value_.startsAt)
    writer.name("endsAt")
    nullableStringAdapter.toJson(writer, value_.endsAt)
    writer.endObject()
  }
}
