/*
 * Wraps a single ProductComment read from the JSON key comment.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PostProductCommentResponse(
    @Json(name = "comment") val comment: ProductComment
)
