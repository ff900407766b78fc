/*
 * Converts ResetPasswordRequest to and from a JSON object with the keys token, password and
 * confirmPassword, all read and written through one String adapter. fromJson walks the object's
 * keys, matches each against the options table, skips unknown ones, and then requires all three
 * values before it builds the request. toJson writes all three keys in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [ResetPasswordRequest].
 */
class ResetPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ResetPasswordRequest>() {
  /**
   * The key indexes 0, 1 and 2 here are the branch numbers in fromJson, so reordering these names
   * means reordering those branches.
   */
  private val options = JsonReader.Options.of("token", "password", "confirmPassword")

  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "token")

  override fun fromJson(reader: JsonReader): ResetPasswordRequest {
    var token: String? = null
    var password: String? = null
    var confirmPassword: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key that is not in options, and that key and its value are
      // skipped, so extra fields are ignored.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          token = stringAdapter.fromJson(reader)
          // A key that is present with a JSON null value fails here, separately from a key that is
          // absent, which fails after the loop.
          if (token == null) {
            throw com.squareup.moshi.internal.Util.unexpectedNull("token", "token", reader)
          }
        }
        1 -> {
          password = stringAdapter.fromJson(reader)
          if (password == null) {
            throw com.squareup.moshi.internal.Util.unexpectedNull("password", "password", reader)
          }
        }
        2 -> {
          confirmPassword = stringAdapter.fromJson(reader)
          if (confirmPassword == null) {
            throw com.squareup.moshi.internal.Util.unexpectedNull("confirmPassword", "confirmPassword", reader)
          }
        }
      }
    }
    reader.endObject()
    if (token == null) {
      throw com.squareup.moshi.internal.Util.missingProperty("token", "token", reader)
    }
    if (password == null) {
      throw com.squareup.moshi.internal.Util.missingProperty("password", "password", reader)
    }
    if (confirmPassword == null) {
      throw com.squareup.moshi.internal.Util.missingProperty("confirmPassword", "confirmPassword", reader)
    }
    return ResetPasswordRequest(token, password, confirmPassword)
  }

  /**
   * Only non-null requests are written; a null request throws instead of producing JSON null.
   */
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value: ResetPasswordRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value.token)
    writer.name("password")
    stringAdapter.toJson(writer, value.password)
    writer.name("confirmPassword")
    stringAdapter.toJson(writer, value.confirmPassword)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(ResetPasswordRequest)"
}
