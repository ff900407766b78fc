/*
 * Converts CreateSubscriptionRequest to and from JSON, reading planId with a non-null String
 * adapter, paymentPhone and startAt with a nullable one, and autoRenew with a Boolean adapter.
 * fromJson records in a bit mask which optional keys appeared. It then either calls the
 * constructor directly or uses a cached constructor that fills in defaults, so absent keys get
 * their Kotlin defaults. toJson writes all four keys in declaration order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CreateSubscriptionRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CreateSubscriptionRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("planId", "paymentPhone",
      "autoRenew", "startAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "planId")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "paymentPhone")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "autoRenew")

  @Volatile
  private var constructorRef: Constructor<CreateSubscriptionRequest>? = null

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CreateSubscriptionRequest").append(')')
  }

  public override fun fromJson(reader: JsonReader): CreateSubscriptionRequest {
    var planId: String? = null
    var paymentPhone: String? = null
    // This is a placeholder only. When "autoRenew" is absent its mask bit stays set and the
    // constructor supplies the default true instead.
    var autoRenew: Boolean = false
    var startAt: String? = null
    // Bit 1 tracks paymentPhone, bit 2 autoRenew and bit 3 startAt. Bit 0 for planId is never
    // cleared because planId has no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> planId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planId", "planId",
            reader)
        1 -> {
          paymentPhone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // An explicit null for autoRenew throws instead of falling back to the default.
          autoRenew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenew",
              "autoRenew", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          startAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff1 means bits 1 to 3 were all cleared, so every optional key was read. For
    // {"planId":"p"} the mask stays -1, and the else branch yields paymentPhone null, autoRenew
    // true and startAt null.
    if (mask0 == 0xfffffff1.toInt()) {
      return CreateSubscriptionRequest(
          planId = planId ?: throw Util.missingProperty("planId", "planId", reader),
          paymentPhone = paymentPhone,
          autoRenew = autoRenew,
          startAt = startAt
      )
    } else {
      val localConstructor: Constructor<CreateSubscriptionRequest> = this.constructorRef ?:
          CreateSubscriptionRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          planId ?: throw Util.missingProperty("planId", "planId", reader),
          paymentPhone,
          autoRenew,
          startAt,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: CreateSubscriptionRequest?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("planId")
    stringAdapter.toJson(writer, value_.planId)
    writer.name("paymentPhone")
    nullableStringAdapter.toJson(writer, value_.paymentPhone)
    writer.name("autoRenew")
    booleanAdapter.toJson(writer, value_.autoRenew)
    writer.name("startAt")
    nullableStringAdapter.toJson(writer, value_.startAt)
    writer.endObject()
  }
}
