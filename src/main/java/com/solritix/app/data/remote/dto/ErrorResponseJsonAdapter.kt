/*
 * Reads and writes ErrorResponse, whose three keys are all optional and nullable. fromJson records
 * in a bit mask which keys appeared. When all three were seen it calls the ordinary constructor;
 * otherwise it calls the constructor Kotlin provides for default arguments, which fills in
 * defaults for the missing keys. That constructor is looked up on first need and cached in
 * constructorRef.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "error", "errors")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String, List<String>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.newParameterizedType(List::class.java, String::class.java)), emptySet(), "errors")

  @Volatile
  private var constructorRef: Constructor<ErrorResponse>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') }

  override fun fromJson(reader: JsonReader): ErrorResponse {
    var message: String? = null
    var error: String? = null
    var errors: Map<String, List<String>>? = null
    // Bits 0, 1 and 2 stand for message, error and errors, and a set bit means the key was not
    // seen. Starting at -1 sets every bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          errors = nullableMapOfStringListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seeing all three keys clears the low three bits, which gives 0xfffffff8. For example, if
    // only "message" is present the mask is 0xfffffffe, so bits 1 and 2 tell the constructor below
    // to use the defaults for error and errors. An explicit JSON null still clears its bit.
    if (mask0 == 0xfffffff8.toInt()) {
      return ErrorResponse(
        message = message,
        error = error,
        errors = errors
      )
    }
    // The lookup asks for the three fields, the int mask and a marker, which is passed as null. If
    // two threads race here, each simply repeats the lookup, and @Volatile makes the stored
    // reference visible to other threads.
    val localConstructor = constructorRef ?:
        ErrorResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it }
    return localConstructor.newInstance(
      message,
      error,
      errors,
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.name("errors")
    nullableMapOfStringListOfStringAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }
}
