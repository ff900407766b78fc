/*
 * Reads and writes PostProductCommentResponse as a JSON object holding one nested comment. The
 * nested value is handed to a ProductComment adapter obtained from the same Moshi instance, so its
 * own parsing rules apply inside. Unknown keys are skipped, and the comment must be present and
 * non-null.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PostProductCommentResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PostProductCommentResponse>() {

    /**
     * The single entry maps comment to index 0. Any other name gives -1, and that name and its
     * value are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("comment")

    private val productCommentAdapter: JsonAdapter<ProductComment> =
        moshi.adapter(ProductComment::class.java, emptySet(), "comment")

    override fun fromJson(reader: JsonReader): PostProductCommentResponse {
        var comment: ProductComment? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The nested adapter consumes the whole inner object, so the loop resumes at the
                // next outer name.
                0 -> comment = productCommentAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("comment", "comment", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An object such as {"other":1} never sets comment and throws here.
        return PostProductCommentResponse(
            comment = comment ?: throw Util.missingProperty("comment", "comment", reader)
        )
    }

    /**
     * Writing a null response throws unless the adapter is wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PostProductCommentResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("comment")
        productCommentAdapter.toJson(writer, value_.comment)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PostProductCommentResponse)"
}
