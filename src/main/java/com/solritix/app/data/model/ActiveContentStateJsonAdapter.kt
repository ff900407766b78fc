/*
 * Converts ActiveContentState to and from JSON with Moshi, matching object keys by index against a
 * fixed name table. Reading fills local variables key by key and skips unknown keys, then builds
 * the object; an absent or null coupleId or contentType is rejected. Writing emits every property
 * in the same fixed order. Strings and the embedded CoupleSharedItem are handled by adapters taken
 * from the Moshi instance at construction.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ActiveContentStateJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ActiveContentState>() {
  /**
   * The positions here are the indices that selectName returns, so the when branches 0 to 5 depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "coupleId", "contentType",
      "activeItemId", "lastChangedAt", "activeItem")

  /**
   * One adapter serves id, activeItemId and lastChangedAt; the trailing name is only passed to the
   * lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "coupleId")

  private val nullableCoupleSharedItemAdapter: JsonAdapter<CoupleSharedItem?> =
      moshi.adapter(CoupleSharedItem::class.java, emptySet(), "activeItem")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ActiveContentState").append(')') }

  override fun fromJson(reader: JsonReader): ActiveContentState {
    var id: String? = null
    var coupleId: String? = null
    var contentType: String? = null
    var activeItemId: String? = null
    var lastChangedAt: String? = null
    var activeItem: CoupleSharedItem? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null here throws at once, before the rest of the object is read.
        1 -> coupleId = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("coupleId", "coupleId", reader)
        2 -> contentType = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("contentType", "contentType", reader)
        3 -> activeItemId = nullableStringAdapter.fromJson(reader)
        4 -> lastChangedAt = nullableStringAdapter.fromJson(reader)
        5 -> activeItem = nullableCoupleSharedItemAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that never appeared leave the nullable fields null, but a missing coupleId or
    // contentType throws.
    return ActiveContentState(
        id = id,
        coupleId = coupleId ?: throw Util.missingProperty("coupleId", "coupleId", reader),
        contentType = contentType ?: throw Util.missingProperty("contentType", "contentType",
            reader),
        activeItemId = activeItemId,
        lastChangedAt = lastChangedAt,
        activeItem = activeItem,
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActiveContentState?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("coupleId")
    stringAdapter.toJson(writer, value_.coupleId)
    writer.name("contentType")
    stringAdapter.toJson(writer, value_.contentType)
    writer.name("activeItemId")
    nullableStringAdapter.toJson(writer, value_.activeItemId)
    writer.name("lastChangedAt")
    nullableStringAdapter.toJson(writer, value_.lastChangedAt)
    writer.name("activeItem")
    nullableCoupleSharedItemAdapter.toJson(writer, value_.activeItem)
    writer.endObject()
  }
}
