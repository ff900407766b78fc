/*
 * Gives Moshi a reader and writer for UserProfile, which carries no data. Parsing only checks that
 * the value is a JSON object and then advances past it. Each call returns a new instance.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * UserProfile has no properties: every key of the object is skipped, and it is written as {}.
 */
@Suppress("UNUSED_PARAMETER")
class UserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfile>() {
    override fun toString(): String = "GeneratedJsonAdapter(UserProfile)"

    override fun fromJson(reader: JsonReader): UserProfile {
        // Anything other than an object, including a JSON null, throws here.
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return UserProfile()
    }

    override fun toJson(writer: JsonWriter, value_: UserProfile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
