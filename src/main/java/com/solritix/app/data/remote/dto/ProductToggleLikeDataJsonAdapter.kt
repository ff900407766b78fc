/*
 * Maps JSON objects with the keys count, hasLiked and action to and from ProductToggleLikeData
 * through Moshi. The delegate adapters come from the Moshi instance at construction. fromJson
 * collects values into nullable locals in whatever order the keys arrive, skips unknown keys, and
 * constructs the object only after the JSON object closes. toJson emits the three keys in a fixed
 * order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductToggleLikeDataJsonAdapter(moshi: Moshi) : JsonAdapter<ProductToggleLikeData>() {

    private val options: JsonReader.Options = JsonReader.Options.of("count", "hasLiked", "action")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "count")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "hasLiked")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "action")

    override fun fromJson(reader: JsonReader): ProductToggleLikeData {
        var count: Int? = null
        var hasLiked: Boolean? = null
        var action: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName matches against options, so 0, 1 and 2 follow the key order there; -1
            // drops both the unmatched name and its value, including any nested value.
            when (reader.selectName(options)) {
                0 -> count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                1 -> hasLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasLiked", "hasLiked", reader)
                2 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Absent keys throw missingProperty here, whereas an explicit null has already thrown
        // unexpectedNull inside the loop.
        return ProductToggleLikeData(
            count    = count    ?: throw Util.missingProperty("count", "count", reader),
            hasLiked = hasLiked ?: throw Util.missingProperty("hasLiked", "hasLiked", reader),
            action   = action   ?: throw Util.missingProperty("action", "action", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProductToggleLikeData?) {
        // A null input throws; callers that need nullable output wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count");    intAdapter.toJson(writer, value_.count)
        writer.name("hasLiked"); booleanAdapter.toJson(writer, value_.hasLiked)
        writer.name("action");   stringAdapter.toJson(writer, value_.action)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the result: 21 characters of prefix, 21 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ProductToggleLikeData").append(')')
    }
}
