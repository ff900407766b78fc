/*
 * Parses a login answer into LoginResponse by scanning the object once and keeping only the user
 * value. Parsing of that value is delegated to the UserAccount adapter obtained from Moshi. toJson
 * writes back just that one key.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * "user" may be absent or null; other keys (such as a message) are skipped.
 */
class LoginResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user")

    /**
     * Because this adapter is nullable, a JSON null for user is accepted, and fromJson has no
     * unexpectedNull check.
     */
    private val nullableUserAccountAdapter: JsonAdapter<UserAccount?> = moshi.adapter(
        UserAccount::class.java, emptySet(), "user",
    )

    override fun toString(): String = "GeneratedJsonAdapter(LoginResponse)"

    override fun fromJson(reader: JsonReader): LoginResponse {
        var user: UserAccount? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> user = nullableUserAccountAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Neither a null nor a missing user fails. Either way the result is a LoginResponse whose
        // user is null, so callers must check it.
        return LoginResponse(user = user)
    }

    override fun toJson(writer: JsonWriter, value_: LoginResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        nullableUserAccountAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
