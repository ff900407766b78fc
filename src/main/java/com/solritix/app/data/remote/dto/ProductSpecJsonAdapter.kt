/*
 * Converts between JSON objects and ProductSpec for Moshi. fromJson reads label and value, both
 * required non-null strings, skips any other keys and builds the object after the whole object is
 * consumed; toJson writes the two fields back. Neither parameter has a default, so construction is
 * a direct constructor call with no bitmask.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductSpecJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductSpec>() {
    /**
     * selectName returns 0 for label and 1 for value, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "label")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ProductSpec").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductSpec {
        var label: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A label that is present but null fails at once, while an absent one fails
                    // after endObject with missingProperty.
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                            "label", reader)
                }
                1 -> {
                    // The same rule as for label applies: an explicit null throws here, and a
                    // missing key is caught when the object is built.
                    value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                            "value", reader)
                }
            }
        }
        reader.endObject()
        return ProductSpec(
            label = label ?: throw Util.missingProperty("label", "label", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * A null value throws unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ProductSpec?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
