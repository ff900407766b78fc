/*
 * Converts CoupleMemberUser to and from JSON by walking Moshi's reader and writer directly. When
 * reading, each key is matched against a fixed option list, and its value goes to a field adapter
 * that Moshi supplies when the adapter is built. The check that id was present comes only after
 * the object closes. When writing, all three keys always appear in the same order, and null is
 * written for a missing email or profile.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoupleMemberUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CoupleMemberUser>() {
  /**
   * The order of these names fixes the indexes 0, 1 and 2 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "profile")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "email")

  private val nullableCoupleMemberProfileAdapter: JsonAdapter<CoupleMemberProfile?> =
      moshi.adapter<CoupleMemberProfile?>(CoupleMemberProfile::class.java, emptySet(), "profile")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CoupleMemberUser").append(')') }

  override fun fromJson(reader: JsonReader): CoupleMemberUser {
    var id: String? = null
    var email: String? = null
    var profile: CoupleMemberProfile? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An id that is present but null fails here; an id that is absent is caught later, when
        // the object is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> email = nullableStringAdapter.fromJson(reader)
        2 -> profile = nullableCoupleMemberProfileAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys return index -1 and are skipped together with their values, so extra
          // fields are ignored rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CoupleMemberUser(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email,
        profile = profile,
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoupleMemberUser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("profile")
    nullableCoupleMemberProfileAdapter.toJson(writer, value_.profile)
    writer.endObject()
  }
}
