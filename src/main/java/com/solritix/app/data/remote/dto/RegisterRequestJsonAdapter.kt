/*
 * Reads and writes the registration request JSON for RegisterRequest through Moshi. fromJson
 * collects the five fields in any order and rejects JSON nulls for the four required strings. It
 * uses mask0 to note whether phone appeared at all. Based on that, it builds the object either
 * directly or through a cached default-argument constructor. toJson emits the fields in
 * declaration order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
public class RegisterRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterRequest>() {
  /**
   * The position of each name here is the index that selectName returns, and the when branches
   * below switch on that index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "email", "phone",
      "password", "confirmPassword")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Used only for phone, whose null result is kept rather than turned into an unexpectedNull
   * error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "phone")

  @Volatile
  private var constructorRef: Constructor<RegisterRequest>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RegisterRequest").append(')') }

  override fun fromJson(reader: JsonReader): RegisterRequest {
    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var password: String? = null
    var confirmPassword: String? = null
    // Only bit 2 is ever cleared, matching phone's place as the third constructor parameter,
    // because phone is the only parameter with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        2 -> {
          // An explicit JSON null for phone is stored and counts as present.
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "password", reader)
        }
        4 -> {
          confirmPassword = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("confirmPassword", "confirmPassword", reader)
        }
      }
    }
    reader.endObject()
    // 0xfffffffb is -1 with bit 2 cleared, meaning phone was present and no default is needed.
    // When phone is absent, mask0 stays -1 and the else branch has the constructor substitute its
    // null default.
    if (mask0 == 0xfffffffb.toInt()) {
      return RegisterRequest(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        email = email ?: throw Util.missingProperty("email", "email", reader),
        phone = phone,
        password = password ?: throw Util.missingProperty("password", "password", reader),
        confirmPassword = confirmPassword ?:
            throw Util.missingProperty("confirmPassword", "confirmPassword", reader),
      )
    } else {
      // Looked up once and then reused from constructorRef; the trailing Int and marker parameters
      // match Kotlin's default-argument constructor signature.
      val localConstructor: Constructor<RegisterRequest> = this.constructorRef ?:
          RegisterRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The four required strings are still checked here, so a missing one throws missingProperty
      // even on this path.
      return localConstructor.newInstance(
          name ?: throw Util.missingProperty("name", "name", reader),
          email ?: throw Util.missingProperty("email", "email", reader),
          phone,
          password ?: throw Util.missingProperty("password", "password", reader),
          confirmPassword ?: throw Util.missingProperty("confirmPassword", "confirmPassword",
              reader),
          mask0,
          null
      )
    }
  }

  /**
   * The required strings are written through stringAdapter, and phone may be written as null
   * through nullableStringAdapter.
   */
  override fun toJson(writer: JsonWriter, value_: RegisterRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("confirmPassword")
    stringAdapter.toJson(writer, value_.confirmPassword)
    writer.endObject()
  }
}
