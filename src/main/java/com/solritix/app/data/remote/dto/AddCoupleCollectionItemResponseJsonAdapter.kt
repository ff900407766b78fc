/*
 * Reads and writes AddCoupleCollectionItemResponse through Moshi, handing the nested object to the
 * adapter Moshi supplies for CoupleSharedItem. fromJson scans the object for the item key and
 * skips every other key. The key must be present and non-null. toJson writes that single key back.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleSharedItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddCoupleCollectionItemResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddCoupleCollectionItemResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("item")

    private val coupleSharedItemAdapter: JsonAdapter<CoupleSharedItem> =
            moshi.adapter(CoupleSharedItem::class.java, emptySet(), "item")

    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("AddCoupleCollectionItemResponse").append(')') }

    override fun fromJson(reader: JsonReader): AddCoupleCollectionItemResponse {
        var item: CoupleSharedItem? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for item throws here, while an object that lacks the key throws
                    // below, at construction, as a missing property.
                    item = coupleSharedItemAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("item", "item", reader)
                  }
            }
        }
        reader.endObject()
        return AddCoupleCollectionItemResponse(
            item = item ?: throw Util.missingProperty("item", "item", reader),
        )
    }

    /**
     * Passing a null value throws instead of writing JSON null; callers that need null output use
     * the nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: AddCoupleCollectionItemResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        coupleSharedItemAdapter.toJson(writer, value_.item)
        writer.endObject()
    }
}
