/*
 * Serves NotificationsResponse to Moshi. fromJson reads one JSON object to its end and keeps none
 * of it, and toJson ignores the value's contents.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * NotificationsResponse has no properties: every key of the object is skipped, and it is written
 * as {}.
 */
@Suppress("UNUSED_PARAMETER")
class NotificationsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationsResponse>() {
    override fun toString(): String = "GeneratedJsonAdapter(NotificationsResponse)"

    override fun fromJson(reader: JsonReader): NotificationsResponse {
        // The response must be an object. A top-level array or null throws here.
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return NotificationsResponse()
    }

    override fun toJson(writer: JsonWriter, value_: NotificationsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
