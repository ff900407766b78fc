/*
 * Converts CreatorProfileResponse to and from JSON with Moshi. The constructor asks the given
 * Moshi for one adapter per field type. fromJson reads the object's keys in any order into local
 * slots and builds the response only once the object closes. toJson writes both keys in a fixed
 * order. hasProfile must be present and non-null, while profile may be absent or null.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CreatorProfile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreatorProfileResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreatorProfileResponse>() {

    /**
     * Index order here must match the when branches in fromJson: 0 is hasProfile and 1 is profile,
     * while any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hasProfile", "profile")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "hasProfile")
    private val nullableCreatorProfileAdapter: JsonAdapter<CreatorProfile?> = moshi.adapter(CreatorProfile::class.java, emptySet(), "profile")

    override fun toString(): String {
        return buildString(44) { append("GeneratedJsonAdapter(").append("CreatorProfileResponse").append(')') }
    }

    override fun fromJson(reader: JsonReader): CreatorProfileResponse {
        var hasProfile: Boolean? = null
        var profile: CreatorProfile? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for hasProfile fails at once; if the key repeats, the last
                // value wins.
                0 -> hasProfile = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasProfile", "hasProfile", reader)
                1 -> profile = nullableCreatorProfileAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absence can only be checked after the object closes: a missing hasProfile throws, while
        // a missing profile just stays null.
        return CreatorProfileResponse(
            hasProfile = hasProfile ?: throw Util.missingProperty("hasProfile", "hasProfile", reader),
            profile = profile,
        )
    }

    override fun toJson(writer: JsonWriter, value: CreatorProfileResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("hasProfile")
        booleanAdapter.toJson(writer, value.hasProfile)
        writer.name("profile")
        nullableCreatorProfileAdapter.toJson(writer, value.profile)
        writer.endObject()
    }
}
