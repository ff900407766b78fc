/*
 * Converts between JSON objects and CreatorProfileByUsernameResponse for Moshi, handling the
 * single key "creator". fromJson skips any other key and decodes "creator" through the
 * CreatorProfile adapter obtained from the Moshi instance. It throws if that value is null or if
 * the key never appears. toJson refuses a null response and writes an object holding only
 * "creator".
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CreatorProfile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreatorProfileByUsernameResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreatorProfileByUsernameResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("creator")

    private val creatorProfileAdapter: JsonAdapter<CreatorProfile> =
        moshi.adapter(CreatorProfile::class.java, emptySet(), "creator")

    /**
     * Capacity 54 is the exact length of the built string, counted as 21 + 32 + 1 characters.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("CreatorProfileByUsernameResponse").append(')') }

    override fun fromJson(reader: JsonReader): CreatorProfileByUsernameResponse {
        var creator: CreatorProfile? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null value throws unexpectedNull immediately, and a later duplicate
                    // "creator" key replaces an earlier one.
                    creator = creatorProfileAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("creator", "creator", reader)
                }
            }
        }
        reader.endObject()
        return CreatorProfileByUsernameResponse(
            creator = creator ?: throw Util.missingProperty("creator", "creator", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreatorProfileByUsernameResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("creator")
        creatorProfileAdapter.toJson(writer, value_.creator)
        writer.endObject()
    }
}
