/*
 * Reads and writes PostProductCommentRequest as a JSON object with two string fields for a Moshi
 * instance. fromJson matches each name against a fixed options table, collects values in nullable
 * locals and builds the request only after the object closes. toJson writes both fields in a fixed
 * order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostProductCommentRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<PostProductCommentRequest>() {

    /**
     * The order here sets the index selectName returns, so it must stay in step with the 0 and 1
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId", "message")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    override fun fromJson(reader: JsonReader): PostProductCommentRequest {
        var userId: String? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"userId":"u1","message":"hi","x":1} this yields 0, 1, then -1. A repeated key
            // overwrites the earlier value, and an explicit null throws at once.
            when (reader.selectName(options)) {
                0 -> userId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("userId", "userId", reader)
                1 -> message = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("message", "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null, and that throws here instead of
        // building a partial request.
        return PostProductCommentRequest(
            userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader)
        )
    }

    /**
     * Null input cannot be written as JSON null; the caller must wrap the adapter with nullSafe()
     * for that.
     */
    override fun toJson(writer: JsonWriter, value_: PostProductCommentRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostProductCommentRequest)"
}
