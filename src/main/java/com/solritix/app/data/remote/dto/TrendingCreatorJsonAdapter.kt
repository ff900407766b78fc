/*
 * Converts between JSON objects and TrendingCreator values using Moshi. fromJson matches each name
 * against a fixed option list and keeps the value in a local variable. It builds the result only
 * after the object is closed, so a missing required field is reported with the reader's position.
 * toJson writes the five fields back in one fixed order. The member adapters are looked up once,
 * from the Moshi instance passed to the constructor.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrendingCreatorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrendingCreator>() {
    /**
     * Option indexes 0 to 4 follow this order and must stay in step with the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "displayName", "username",
        "avatarUrl", "isVerified")

    /**
     * One String adapter is shared by id, displayName and username.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "avatarUrl")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isVerified")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TrendingCreator").append(')')
    }

    override fun fromJson(reader: JsonReader): TrendingCreator {
        var id: String? = null
        var displayName: String? = null
        var username: String? = null
        var avatarUrl: String? = null
        var isVerified: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a required field fails here at once with unexpectedNull,
                    // while an absent key is caught later by missingProperty. A repeated key
                    // overwrites the earlier value.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "displayName", "displayName", reader)
                }
                2 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
                        "username", reader)
                }
                3 -> {
                    // avatarUrl is the only optional field: an explicit null and an absent key
                    // both leave it null.
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    isVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isVerified", "isVerified", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required fields are checked only after endObject, in this order, so
        // {"id":"a","username":"b","isVerified":true} fails naming displayName.
        return TrendingCreator(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            displayName = displayName ?: throw Util.missingProperty("displayName", "displayName",
                reader),
            username = username ?: throw Util.missingProperty("username", "username", reader),
            avatarUrl = avatarUrl,
            isVerified = isVerified ?: throw Util.missingProperty("isVerified", "isVerified", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrendingCreator?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("avatarUrl")
        // The avatarUrl name is written even when the value is null; how a null is emitted is left
        // to the writer.
        nullableStringAdapter.toJson(writer, value_.avatarUrl)
        writer.name("isVerified")
        booleanAdapter.toJson(writer, value_.isVerified)
        writer.endObject()
    }
}
