/*
 * Converts CreateSubscriptionResponse to and from JSON with Moshi. fromJson walks the object's
 * keys, passes each of the four known ones to a nullable child adapter and records in a bitmask
 * which were seen. It then builds the instance either directly or through the defaults
 * constructor. toJson writes all four keys back in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.UserSubscription
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateSubscriptionResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateSubscriptionResponse>() {
    /**
     * The order of these names fixes the indices that selectName returns, and the when branches 0
     * to 3 in fromJson depend on them; reordering one without the other would assign values to the
     * wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subscription", "payment",
        "message", "error")

    private val nullableUserSubscriptionAdapter: JsonAdapter<UserSubscription?> =
        moshi.adapter<UserSubscription?>(UserSubscription::class.java, emptySet(), "subscription")

    private val nullableSubscriptionPaymentAdapter: JsonAdapter<SubscriptionPayment?> =
        moshi.adapter<SubscriptionPayment?>(SubscriptionPayment::class.java, emptySet(), "payment")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "message")

    @Volatile
    private var constructorRef: Constructor<CreateSubscriptionResponse>? = null

    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("CreateSubscriptionResponse").append(')')
        }

    override fun fromJson(reader: JsonReader): CreateSubscriptionResponse {
        var subscription: UserSubscription? = null
        var payment: SubscriptionPayment? = null
        var message: String? = null
        var error: String? = null
        // Each of the low four bits stands for one field and starts set, meaning use the default;
        // reading a key clears its bit even when the JSON value is null, and a repeated key just
        // overwrites the earlier value.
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
                    subscription = nullableUserSubscriptionAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    payment = nullableSubscriptionPaymentAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    error = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // This check passes only when all four keys were read. For example, if only message is
        // present, the mask is 0xfffffffb with bits 0, 1 and 3 still set, so the else branch runs
        // and subscription, payment and error take their declared defaults.
        if (mask0 == 0xfffffff0.toInt()) {
            return CreateSubscriptionResponse(
                subscription = subscription,
                payment = payment,
                message = message,
                error = error
            )
        } else {
            val localConstructor: Constructor<CreateSubscriptionResponse> = this.constructorRef ?:
                CreateSubscriptionResponse::class.java.getDeclaredConstructor(UserSubscription::class.java,
                        SubscriptionPayment::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The mask tells the defaults constructor which arguments to replace, and the trailing
            // null fills the marker parameter.
            return localConstructor.newInstance(
                subscription,
                payment,
                message,
                error,
                mask0,
                null
            )
        }
    }

    /**
     * A null response cannot be written here, so callers must wrap the adapter with nullSafe();
     * null fields still have their names written.
     */
    override fun toJson(writer: JsonWriter, value_: CreateSubscriptionResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscription")
        nullableUserSubscriptionAdapter.toJson(writer, value_.subscription)
        writer.name("payment")
        nullableSubscriptionPaymentAdapter.toJson(writer, value_.payment)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("error")
        nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
