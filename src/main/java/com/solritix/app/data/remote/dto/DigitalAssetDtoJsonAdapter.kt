/*
 * Converts DigitalAssetDto to and from JSON with Moshi. fromJson scans for the six known keys and
 * skips all others. Only id is mandatory: decoding throws if id is null or never seen, while the
 * other five fields stay null when absent. toJson writes the keys in the same order as the options
 * table.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DigitalAssetDtoJsonAdapter(moshi: Moshi) : JsonAdapter<DigitalAssetDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "variant", "format", "sizeMB", "downloadCount", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    /**
     * One nullable String adapter is reused for variant, format and url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "variant")
    /**
     * javaObjectType requests boxed Double and Integer adapters, so a JSON null decodes to null
     * instead of failing as a primitive.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "sizeMB")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "downloadCount")

    override fun toString(): String {
        return buildString(37) { append("GeneratedJsonAdapter(").append("DigitalAssetDto").append(')') }
    }

    override fun fromJson(reader: JsonReader): DigitalAssetDto {
        var id: String? = null
        var variant: String? = null
        var format: String? = null
        var sizeMB: Double? = null
        var downloadCount: Int? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matched option, so 3 means sizeMB and -1 means
            // any key not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // id rejects an explicit null at once, while the optional fields accept null; for
                // any key that repeats, the last value wins.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> variant = nullableStringAdapter.fromJson(reader)
                2 -> format = nullableStringAdapter.fromJson(reader)
                3 -> sizeMB = nullableDoubleAdapter.fromJson(reader)
                4 -> downloadCount = nullableIntAdapter.fromJson(reader)
                5 -> url = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing id is detected only here, after the whole object is read, so {"sizeMB": 2.5}
        // fails even though sizeMB was parsed.
        return DigitalAssetDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            variant = variant,
            format = format,
            sizeMB = sizeMB,
            downloadCount = downloadCount,
            url = url,
        )
    }

    override fun toJson(writer: JsonWriter, value: DigitalAssetDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("variant")
        nullableStringAdapter.toJson(writer, value.variant)
        writer.name("format")
        nullableStringAdapter.toJson(writer, value.format)
        writer.name("sizeMB")
        nullableDoubleAdapter.toJson(writer, value.sizeMB)
        writer.name("downloadCount")
        nullableIntAdapter.toJson(writer, value.downloadCount)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
