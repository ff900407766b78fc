/*
 * Reads and writes JoinCoupleRequest as a JSON object with one string key, inviteCode. Unknown
 * keys are skipped, a repeated key keeps its last value, and the result is built only after the
 * whole object is read.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JoinCoupleRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JoinCoupleRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("inviteCode")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "inviteCode")

    override fun toString(): String = "GeneratedJsonAdapter(${"JoinCoupleRequest"})"

    /**
     * A JSON null for inviteCode throws unexpectedNull inside the loop. An absent key leaves the
     * local null and throws missingProperty when the result is built, so both failures name the
     * field and the reader path.
     */
    override fun fromJson(reader: JsonReader): JoinCoupleRequest {
        var inviteCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                  inviteCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inviteCode", "inviteCode", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return JoinCoupleRequest(
            inviteCode = inviteCode ?: throw Util.missingProperty("inviteCode", "inviteCode", reader),
        )
    }

    /**
     * Throws for a null request; wrap the adapter with nullSafe to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: JoinCoupleRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("inviteCode")
        stringAdapter.toJson(writer, value_.inviteCode)
        writer.endObject()
    }
}
