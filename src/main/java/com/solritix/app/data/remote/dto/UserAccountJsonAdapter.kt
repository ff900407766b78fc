/*
 * A Moshi adapter that turns a JSON object into a UserAccount and back. fromJson collects the
 * seven known fields into nullable locals, skips unknown names, and then calls the plain
 * constructor. id, role and isVerified must be present and non-null, while the other fields become
 * null when absent. Nested profile and preference objects are handled by adapters that the Moshi
 * instance supplies.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier")
public class UserAccountJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserAccount>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "phone", "role",
      "isVerified", "profile", "preference")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  /**
   * A primitive boolean adapter; fromJson rejects a JSON null for isVerified.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isVerified")

  /**
   * Nested objects go to whatever adapter Moshi provides for UserProfileData, and a JSON null
   * becomes null.
   */
  private val nullableUserProfileDataAdapter: JsonAdapter<UserProfileData?> =
      moshi.adapter(UserProfileData::class.java, emptySet(), "profile")

  private val nullableUserPreferenceAdapter: JsonAdapter<UserPreference?> =
      moshi.adapter(UserPreference::class.java, emptySet(), "preference")

  /**
   * 33 is the exact length of GeneratedJsonAdapter(UserAccount).
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UserAccount").append(')') }

  override fun fromJson(reader: JsonReader): UserAccount {
    var id: String? = null
    var email: String? = null
    var phone: String? = null
    var role: String? = null
    var isVerified: Boolean? = null
    var profile: UserProfileData? = null
    var preference: UserPreference? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null in a required field fails here with unexpectedNull; a field that is
        // never sent fails after endObject with missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> email = nullableStringAdapter.fromJson(reader)
        2 -> phone = nullableStringAdapter.fromJson(reader)
        3 -> role = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role",
            reader)
        4 -> isVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerified",
            "isVerified", reader)
        5 -> profile = nullableUserProfileDataAdapter.fromJson(reader)
        6 -> preference = nullableUserPreferenceAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // UserAccount has no default parameter values, so no mask or reflective constructor is needed.
    return UserAccount(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        email = email,
        phone = phone,
        role = role ?: throw Util.missingProperty("role", "role", reader),
        isVerified = isVerified ?: throw Util.missingProperty("isVerified", "isVerified", reader),
        profile = profile,
        preference = preference
    )
  }

  /**
   * Writes all seven names in options order. The writer's serializeNulls setting decides whether
   * null email, phone, profile or preference values appear, and a null UserAccount throws.
   */
  override fun toJson(writer: JsonWriter, value_: UserAccount?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("role")
    stringAdapter.toJson(writer, value_.role)
    writer.name("isVerified")
    booleanAdapter.toJson(writer, value_.isVerified)
    writer.name("profile")
    nullableUserProfileDataAdapter.toJson(writer, value_.profile)
    writer.name("preference")
    nullableUserPreferenceAdapter.toJson(writer, value_.preference)
    writer.endObject()
  }
}
