/*
 * Converts a DownloadAsset to and from a JSON object with the four keys id, url, format and
 * sizeMB, reading and writing through Moshi's String and Double adapters. fromJson collects each
 * key into a local nullable variable while it walks the object, then builds the DownloadAsset once
 * the object is closed, so it can report a key that never arrived. toJson writes the same four
 * keys in a fixed order, whatever order they were read in.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DownloadAssetJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DownloadAsset>() {
    /**
     * The index of each key here is what selectName returns, and the when branches in fromJson
     * match on it, so reordering these keys without renumbering those branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "format", "sizeMB")

    /**
     * One adapter serves all three String fields; the "id" argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "sizeMB")

    /**
     * Capacity 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for "DownloadAsset" and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("DownloadAsset").append(')') }

    override fun fromJson(reader: JsonReader): DownloadAsset {
        var id: String? = null
        var url: String? = null
        var format: String? = null
        var sizeMB: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that appears twice is read twice, and the later value overwrites the
                // earlier one.
                0 ->
                    id =
                        stringAdapter.fromJson(reader) ?: throw
                            // An explicit JSON null for a required key fails here, at the key
                            // itself, rather than later as a missing property.
                            Util.unexpectedNull("id", "id", reader)
                1 ->
                    url =
                        stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("url", "url", reader)
                2 ->
                    format =
                        stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("format", "format", reader)
                3 ->
                    sizeMB =
                        doubleAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("sizeMB", "sizeMB", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before any required field is checked, so a missing key is only
        // detected after every key has been consumed.
        reader.endObject()
        return DownloadAsset(
            id =
                id ?: throw
                    Util.missingProperty("id", "id", reader),
            url =
                url ?: throw
                    Util.missingProperty("url", "url", reader),
            format =
                format ?: throw
                    Util.missingProperty("format", "format", reader),
            sizeMB =
                sizeMB ?: throw
                    Util.missingProperty("sizeMB", "sizeMB", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: DownloadAsset?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("format")
        stringAdapter.toJson(writer, value_.format)
        writer.name("sizeMB")
        doubleAdapter.toJson(writer, value_.sizeMB)
        writer.endObject()
    }
}
