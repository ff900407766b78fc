/*
 * Reads and writes ActiveContentResponse as a JSON object with a single "activeContent" array. The
 * list adapter is built from a parameterized List<ActiveContentState> type, so Moshi resolves the
 * element adapter and decodes each array entry through it. Unknown keys are skipped, and both a
 * null array and an absent key raise errors, so a successful parse always yields a non-null list.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.ActiveContentState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ActiveContentResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActiveContentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("activeContent")
    private val listOfActiveContentStateAdapter: JsonAdapter<List<ActiveContentState>> =
        moshi.adapter<List<ActiveContentState>>(Types.newParameterizedType(List::class.java,
        ActiveContentState::class.java), emptySet(), "activeContent")

    override fun fromJson(reader: JsonReader): ActiveContentResponse {
        var activeContent: List<ActiveContentState>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    activeContent = listOfActiveContentStateAdapter.fromJson(reader)
                    // A literal null, as in {"activeContent": null}, is rejected here, while an
                    // empty array [] passes and gives an empty list.
                    if (activeContent == null) {
                        throw Util.unexpectedNull("activeContent", "activeContent", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (activeContent == null) {
            throw Util.missingProperty("activeContent", "activeContent", reader)
        }
        return ActiveContentResponse(
            activeContent = activeContent,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ActiveContentResponse?) {
        // Writing requires a non-null response; callers that may pass null need the nullSafe()
        // wrapper named in the exception.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activeContent")
        listOfActiveContentStateAdapter.toJson(writer, value_.activeContent)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ActiveContentResponse").append(')')
    }
}
