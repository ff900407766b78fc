/*
 * Reads and writes VerifyPaymentResponse as a JSON object with four nullable fields, each having a
 * default. fromJson tracks which keys appeared in a bitmask. When all four keys are present, it
 * calls the primary constructor. Otherwise it finds Kotlin's synthetic defaults constructor once
 * by reflection, caches it, and passes the mask so the absent fields take their declared defaults.
 * toJson writes all four names in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.UserSubscription
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VerifyPaymentResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<VerifyPaymentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payment", "subscription",
      "message", "error")

  private val nullableSubscriptionPaymentDetailAdapter:
      JsonAdapter<SubscriptionPaymentDetail?> = moshi.adapter(SubscriptionPaymentDetail::class.java,
      emptySet(), "payment")

  private val nullableUserSubscriptionAdapter: JsonAdapter<UserSubscription?> =
      moshi.adapter(UserSubscription::class.java, emptySet(), "subscription")

  /**
   * One adapter serves both the message and error fields, since both are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  @Volatile
  private var constructorRef: Constructor<VerifyPaymentResponse>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("VerifyPaymentResponse").append(')') }

  public override fun fromJson(reader: JsonReader): VerifyPaymentResponse {
    var payment: SubscriptionPaymentDetail? = null
    var subscription: UserSubscription? = null
    var message: String? = null
    var error: String? = null
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          payment = nullableSubscriptionPaymentDetailAdapter.fromJson(reader)
          // The bits are 1 for payment, 2 for subscription, 4 for message and 8 for error. An
          // explicit JSON null still clears its bit, because the key was present.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          subscription = nullableUserSubscriptionAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with its lowest four bits cleared, meaning every key was seen. For example, if
    // only message and error appear, mask0 is -1 and ~4 and ~8, which is -13, so parsing takes the
    // defaults path.
    if (mask0 == -16) {
      return VerifyPaymentResponse(
          payment = payment,
          subscription = subscription,
          message = message,
          error = error,
      )
    }
    // Some properties were missing: use the synthetic defaults constructor.
    val localConstructor: Constructor<VerifyPaymentResponse> = this.constructorRef
        ?: VerifyPaymentResponse::class.java.getDeclaredConstructor(
            SubscriptionPaymentDetail::class.java,
            UserSubscription::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // The bits still set in mask0 tell the synthetic constructor which arguments to replace with
    // defaults. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        payment,
        subscription,
        message,
        error,
        mask0,
        null
    )
  }

  /**
   * Null fields are handed to the nullable adapters along with their names. Whether they appear in
   * the output depends on the writer's settings.
   */
  public override fun toJson(writer: JsonWriter, value: VerifyPaymentResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payment")
    nullableSubscriptionPaymentDetailAdapter.toJson(writer, value.payment)
    writer.name("subscription")
    nullableUserSubscriptionAdapter.toJson(writer, value.subscription)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
