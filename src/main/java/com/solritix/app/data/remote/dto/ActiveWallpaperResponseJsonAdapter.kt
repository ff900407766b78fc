/*
 * Reads and writes ActiveWallpaperResponse, whose state field is nullable, so this adapter makes
 * no null or presence checks, unlike the other two adapters. Both {"activeState": null} and {}
 * decode to a response whose activeState is null, and unknown keys are skipped.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.ActiveWallpaperState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ActiveWallpaperResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActiveWallpaperResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("activeState")
    private val nullableActiveWallpaperStateAdapter: JsonAdapter<ActiveWallpaperState?> =
        moshi.adapter<ActiveWallpaperState?>(ActiveWallpaperState::class.java, emptySet(),
        "activeState")

    override fun fromJson(reader: JsonReader): ActiveWallpaperResponse {
        // Starts as null so that an absent key reaches the constructor as null instead of raising
        // a missing-property error.
        var activeState: ActiveWallpaperState? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    activeState = nullableActiveWallpaperStateAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ActiveWallpaperResponse(
            activeState = activeState,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActiveWallpaperResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activeState")
        // A null state is passed to the same nullable adapter instead of being handled separately
        // here.
        nullableActiveWallpaperStateAdapter.toJson(writer, value_.activeState)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ActiveWallpaperResponse").append(')')
    }
}
