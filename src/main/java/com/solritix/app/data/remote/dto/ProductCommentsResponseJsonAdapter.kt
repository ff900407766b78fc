/*
 * Reads and writes the {"comments": [...]} wrapper object. Each list element is handled by a
 * List<ProductComment> adapter obtained from Moshi, which processes elements with whatever
 * ProductComment adapter Moshi supplies. Other keys are skipped. The comments field is required:
 * JSON null throws during the loop, and an absent key throws after the object closes. An empty
 * array is accepted as an empty list.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ProductCommentsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductCommentsResponse>() {
  /**
   * With a single option, selectName returns 0 for "comments" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("comments")

  /**
   * The parameterized type keeps the element type at runtime, which List::class.java alone would
   * lose.
   */
  private val listOfProductCommentAdapter: JsonAdapter<List<ProductComment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ProductComment::class.java),
      emptySet(), "comments")

  /**
   * 45 is the exact result length: 21 + 23 + 1 characters.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ProductCommentsResponse").append(')')
      }

  override fun fromJson(reader: JsonReader): ProductCommentsResponse {
    var comments: List<ProductComment>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array yields an empty list; only an explicit JSON null throws here.
        0 -> comments = listOfProductCommentAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("comments", "comments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key check runs only after the whole object has been consumed.
    return ProductCommentsResponse(
        comments = comments ?: throw Util.missingProperty("comments", "comments", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProductCommentsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comments")
    // Elements are written in list order by the same list adapter that reads them.
    listOfProductCommentAdapter.toJson(writer, value_.comments)
    writer.endObject()
  }
}
