/*
 * Reads and writes LinkedWallpaperSummary for Moshi. fromJson scans the object's keys and keeps
 * defaultImage and images in nullable locals. It then calls one of two constructor forms,
 * depending on whether images was seen. toJson writes both keys every time. The list adapter is
 * requested for the parameterized type List<String>, so the array is read as a list of strings.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LinkedWallpaperSummaryJsonAdapter(moshi: Moshi) : JsonAdapter<LinkedWallpaperSummary>() {
    private val options: JsonReader.Options = JsonReader.Options.of("defaultImage", "images")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "defaultImage",
    )

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "images",
    )

    override fun toString(): String = "GeneratedJsonAdapter(LinkedWallpaperSummary)"

    override fun fromJson(reader: JsonReader): LinkedWallpaperSummary {
        var defaultImage: String? = null
        var images: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value and an absent key both give a null defaultImage.
                0 -> defaultImage = nullableStringAdapter.fromJson(reader)
                // An explicit null for images throws. An absent key falls back to an empty list
                // instead, so {"defaultImage":"a.jpg"} gives images = [].
                1 -> images = listOfStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("images", "images", reader)
                -1 -> {
                    // Any key other than the two named ones is skipped together with its whole
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent "images" takes the constructor's default.
        return if (images == null) {
            LinkedWallpaperSummary(defaultImage = defaultImage)
        } else {
            LinkedWallpaperSummary(defaultImage = defaultImage, images = images)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LinkedWallpaperSummary?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("defaultImage")
        nullableStringAdapter.toJson(writer, value_.defaultImage)
        writer.name("images")
        listOfStringAdapter.toJson(writer, value_.images)
        writer.endObject()
    }
}
