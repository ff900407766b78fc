/*
 * Converts between ProductToggleFavouriteData instances and JSON objects with the keys count,
 * isFavourite and action, using Moshi. The constructor gets one delegate adapter per field from
 * the Moshi instance. fromJson reads the keys in any order into nullable locals and builds the
 * object only after the whole JSON object has been read. toJson writes the three keys back in a
 * fixed order, and every field is required in both directions.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductToggleFavouriteDataJsonAdapter(moshi: Moshi) : JsonAdapter<ProductToggleFavouriteData>() {

    /**
     * The key order here fixes the indices that selectName returns: 0 is count, 1 is isFavourite,
     * 2 is action, and -1 is any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "isFavourite", "action")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "count")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isFavourite")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "action")

    override fun fromJson(reader: JsonReader): ProductToggleFavouriteData {
        var count: Int? = null
        var isFavourite: Boolean? = null
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any field throws at once, while a repeated key simply
                // overwrites the earlier value.
                0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                1 -> isFavourite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavourite", "isFavourite", reader)
                2 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and that throws missingProperty here,
        // after endObject.
        return ProductToggleFavouriteData(
            count         = count         ?: throw Util.missingProperty("count", "count", reader),
            isFavourite   = isFavourite   ?: throw Util.missingProperty("isFavourite", "isFavourite", reader),
            action        = action        ?: throw Util.missingProperty("action", "action", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProductToggleFavouriteData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count"); intAdapter.toJson(writer, value_.count)
        writer.name("isFavourite"); booleanAdapter.toJson(writer, value_.isFavourite)
        writer.name("action"); stringAdapter.toJson(writer, value_.action)
        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ProductToggleFavouriteData").append(')')
    }
}
