/*
 * Converts DissolveCoupleResponse, a single-field object, to and from JSON with Moshi; fromJson
 * ignores every key but message, and toJson writes only message.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DissolveCoupleResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DissolveCoupleResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String {
        return buildString(44) { append("GeneratedJsonAdapter(").append("DissolveCoupleResponse").append(')') }
    }

    override fun fromJson(reader: JsonReader): DissolveCoupleResponse {
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A null message throws immediately, naming the field and the reader's path.
                0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
            }
        }
        reader.endObject()
        // An empty object, or one holding only unknown keys, reaches here with message unset and
        // fails as a missing property.
        return DissolveCoupleResponse(
            message = message ?: throw Util.missingProperty("message", "message", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: DissolveCoupleResponse?) {
        // This adapter cannot write a null response itself, so callers must wrap it with
        // nullSafe() first.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
