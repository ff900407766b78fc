/*
 * Reads and writes LoginRequest as a JSON object with the keys email, password and remember.
 * fromJson requires both strings and records in a bit mask whether remember appeared. If it did,
 * the plain constructor runs; otherwise a cached reflective defaults constructor lets remember
 * take its declared default of true. toJson always writes all three keys.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("email", "password", "remember")

    /**
     * One string adapter serves both email and password, since they share the same type.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "email")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "remember")

    @Volatile
    private var constructorRef: Constructor<LoginRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"LoginRequest"})"

    override fun fromJson(reader: JsonReader): LoginRequest {
        var email: String? = null
        var password: String? = null
        // The false here is only a placeholder: when remember is absent, bit 2 stays set and the
        // defaults constructor ignores this value.
        var remember: Boolean = false
        // Only bit 2, for remember, is used. email and password have no bit because they have no
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                  email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
                1 ->
                  password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
                2 -> {
                    remember = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remember", "remember", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Example: {"email":"a","password":"b"} leaves mask0 at -1, not 0xfffffffb, so the
        // reflective branch runs and remember becomes true. Adding "remember":false clears bit 2,
        // mask0 then equals 0xfffffffb, and the plain constructor receives false.
        reader.endObject()
        // Cleared mask bits mark optional fields present in the JSON; otherwise the defaults constructor fills them.
        return if (mask0 == 0xfffffffb.toInt()) {
            LoginRequest(
                email = email ?: throw Util.missingProperty("email", "email", reader),
                password = password ?: throw Util.missingProperty("password", "password", reader),
                remember = remember,
            )
        } else {
            // The parameters are email, password, remember, the mask, and the marker, which is
            // passed as null.
            val localConstructor: Constructor<LoginRequest> = this.constructorRef ?:
                LoginRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                email ?: throw Util.missingProperty("email", "email", reader),
                password ?: throw Util.missingProperty("password", "password", reader),
                remember,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LoginRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.name("remember")
        booleanAdapter.toJson(writer, value_.remember)
        writer.endObject()
    }
}
