/*
 * Converts between JSON objects and SubscriptionStatusResponse values with Moshi's streaming API.
 * fromJson reads keys in any order, skips unknown ones, and passes each value to an adapter
 * obtained once from the Moshi instance, including adapters for the nested detail, limits, pricing
 * and string-list types. Every property except isPremiumActive clears a mask bit when read. When
 * all of them arrive the plain constructor is used; any other case uses the cached
 * default-arguments constructor. toJson writes all six properties in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JsonAdapter for [SubscriptionStatusResponse].
 */
class SubscriptionStatusResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionStatusResponse>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("isPremiumActive", "subscription", "pendingPayments", "limits", "features", "pricing")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isPremiumActive")
    private val nullableSubscriptionStatusDetailAdapter: JsonAdapter<SubscriptionStatusDetail?> = moshi.adapter(SubscriptionStatusDetail::class.java, emptySet(), "subscription")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "pendingPayments")
    private val nullableTierLimitsAdapter: JsonAdapter<TierLimits?> = moshi.adapter(TierLimits::class.java, emptySet(), "limits")
    /**
     * Types.newParameterizedType keeps the String element type, so each list element is decoded as
     * a String rather than as an untyped value.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "features")
    private val nullablePricingInfoAdapter: JsonAdapter<PricingInfo?> = moshi.adapter(PricingInfo::class.java, emptySet(), "pricing")

    @Volatile
    private var constructorRef: Constructor<SubscriptionStatusResponse>? = null

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SubscriptionStatusResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SubscriptionStatusResponse {
        // This is a nullable Boolean rather than a false placeholder because isPremiumActive has
        // no mask bit. Null here is how a missing key is detected at construction.
        var isPremiumActive: Boolean? = null
        var subscription: SubscriptionStatusDetail? = null
        var pendingPayments: Int = 0
        var limits: TierLimits? = null
        // Stays null when the key is absent; the still-set mask bit then lets the constructor
        // supply its default empty list.
        var features: List<String>? = null
        var pricing: PricingInfo? = null

        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName(); reader.skipValue()
                }
                0 -> {
                    isPremiumActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremiumActive", "isPremiumActive", reader)
                }
                1 -> {
                    subscription = nullableSubscriptionStatusDetailAdapter.fromJson(reader)
                    // subscription sits at constructor position 1, so its bit is 0x02; position 0,
                    // isPremiumActive, never gets a bit.
                    mask0 = mask0 and 0x02.inv() // clear bit for subscription
                }
                2 -> {
                    pendingPayments = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pendingPayments", "pendingPayments", reader)
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    limits = nullableTierLimitsAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08.inv()
                }
                4 -> {
                    // Unlike the nullable properties, a JSON null list is rejected rather than
                    // stored.
                    features = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("features", "features", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    pricing = nullablePricingInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()

        // -63 is -1 with bits 0x02 through 0x20 (62 in total) cleared, meaning all five
        // defaultable properties arrived. For example, a body with only isPremiumActive and
        // features leaves the mask at -1 and not 0x10, which is -17, and takes the reflective
        // path.
        return if (mask0 == -63) {
            SubscriptionStatusResponse(
                isPremiumActive = isPremiumActive ?: throw Util.missingProperty("isPremiumActive", "isPremiumActive", reader),
                subscription = subscription,
                pendingPayments = pendingPayments,
                limits = limits,
                features = features as List<String>,
                pricing = pricing,
            )
        } else {
            val localConstructorRef = this.constructorRef
            val constructor = if (localConstructorRef == null) {
                val paramTypes = arrayOf<Class<*>>(
                    Boolean::class.javaPrimitiveType!!,
                    SubscriptionStatusDetail::class.java,
                    Int::class.javaPrimitiveType!!,
                    TierLimits::class.java,
                    List::class.java,
                    PricingInfo::class.java,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!,
                )
                SubscriptionStatusResponse::class.java.getDeclaredConstructor(*paramTypes).also {
                    this.constructorRef = it
                }
            } else {
                localConstructorRef
            }
            // Absent optional properties are passed as null or 0 but replaced by the class
            // defaults, since their bits are still set in mask0. isPremiumActive is checked first
            // and throws if missing.
            constructor.newInstance(
                isPremiumActive ?: throw Util.missingProperty("isPremiumActive", "isPremiumActive", reader),
                subscription,
                pendingPayments,
                limits,
                features,
                pricing,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionStatusResponse?) {
        // A null top-level value is rejected rather than written as JSON null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("isPremiumActive"); booleanAdapter.toJson(writer, value_.isPremiumActive)
        writer.name("subscription"); nullableSubscriptionStatusDetailAdapter.toJson(writer, value_.subscription)
        writer.name("pendingPayments"); intAdapter.toJson(writer, value_.pendingPayments)
        writer.name("limits"); nullableTierLimitsAdapter.toJson(writer, value_.limits)
        writer.name("features"); listOfStringAdapter.toJson(writer, value_.features)
        writer.name("pricing"); nullablePricingInfoAdapter.toJson(writer, value_.pricing)
        writer.endObject()
    }
}
