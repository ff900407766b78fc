/*
 * Converts `CoupleMemberProfile` to and from JSON with Moshi, using one nullable string adapter
 * for both fields. Reading matches the two known keys, skips any others and builds the profile.
 * Because both fields accept null, an empty object `{}` still yields a profile with both values
 * null, and reading never raises a missing-property error. Writing always emits both keys in a
 * fixed order, and null values are passed through to the adapter.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CoupleMemberProfileJsonAdapter(moshi: Moshi) : JsonAdapter<CoupleMemberProfile>() {

    private val options: JsonReader.Options = JsonReader.Options.of("displayName", "avatarUrl")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "displayName",
    )

    /**
     * Capacity 41 equals 21 characters of prefix, plus 19 for `CoupleMemberProfile`, plus 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CoupleMemberProfile").append(')')
    }

    override fun fromJson(reader: JsonReader): CoupleMemberProfile {
        var displayName: String? = null
        var avatarUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null and an absent key both leave the field null, so the two
                // cases cannot be told apart afterwards.
                0 -> displayName = nullableStringAdapter.fromJson(reader)
                1 -> avatarUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CoupleMemberProfile(
            displayName = displayName,
            avatarUrl = avatarUrl,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CoupleMemberProfile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("avatarUrl")
        nullableStringAdapter.toJson(writer, value_.avatarUrl)
        writer.endObject()
    }
}
