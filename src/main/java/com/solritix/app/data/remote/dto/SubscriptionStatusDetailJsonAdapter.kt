/*
 * Converts between JSON objects and SubscriptionStatusDetail values using Moshi's streaming reader
 * and writer. fromJson matches each key against a fixed name table and passes the value to a
 * String, Boolean or Double adapter obtained once from the Moshi instance. It also records in an
 * Int bit mask which of four tracked properties appeared. If all four appeared it calls the plain
 * constructor; otherwise it passes the mask to the default-arguments constructor, which is found
 * by reflection on first need and cached in a volatile field. toJson writes all nine properties in
 * a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi JsonAdapter for [SubscriptionStatusDetail].
 */
class SubscriptionStatusDetailJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionStatusDetail>() {
    /**
     * selectName returns the position in this table, so the when branches 0 to 8 rely on this
     * exact order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "status", "currentPeriodEnd", "startsAt", "autoRenew", "planName", "planSlug", "interval", "priceKES")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "currentPeriodEnd")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "autoRenew")
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "priceKES")

    @Volatile
    private var constructorRef: Constructor<SubscriptionStatusDetail>? = null

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SubscriptionStatusDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): SubscriptionStatusDetail {
        var id: String? = null
        var status: String? = null
        var currentPeriodEnd: String? = null
        var startsAt: String? = null
        // Placeholders for absent primitives: they are still passed to the constructor, but the
        // still-set mask bit makes the class default apply instead.
        var autoRenew: Boolean = false
        var planName: String? = null
        var planSlug: String? = null
        var interval: String? = null
        var priceKES: Double = 0.0

        // All bits start set, and reading a tracked property clears the bit at its constructor
        // position: startsAt at position 3 clears 0x08, and priceKES at position 8 clears 0x100.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName(); reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected for non-nullable properties, and a
                    // repeated key overwrites the earlier value.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                }
                2 -> {
                    // currentPeriodEnd, planSlug and interval clear no bit, so they never
                    // influence which constructor is chosen.
                    currentPeriodEnd = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    startsAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x08.inv() // clear bit for startsAt
                }
                4 -> {
                    autoRenew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenew", "autoRenew", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    planName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    planSlug = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    interval = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    priceKES = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceKES", "priceKES", reader)
                    mask0 = mask0 and 0x100.inv()
                }
            }
        }
        reader.endObject()

        // -313 equals -1 with 0x08, 0x10, 0x20 and 0x100 (312 in total) cleared, so all four
        // tracked properties arrived and the plain constructor suffices.
        return if (mask0 == -313) {
            SubscriptionStatusDetail(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                currentPeriodEnd = currentPeriodEnd,
                startsAt = startsAt,
                autoRenew = autoRenew,
                planName = planName,
                planSlug = planSlug,
                interval = interval,
                priceKES = priceKES,
            )
        } else {
            val localConstructorRef = this.constructorRef
            val constructor = if (localConstructorRef == null) {
                // Nine property types followed by the Int mask and the marker type, which together
                // identify Kotlin's default-arguments constructor.
                val paramTypes = arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType!!,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Double::class.javaPrimitiveType!!,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!,
                )
                SubscriptionStatusDetail::class.java.getDeclaredConstructor(*paramTypes).also {
                    this.constructorRef = it
                }
            } else {
                localConstructorRef
            }
            // Parameters whose bit is still set receive their declared default instead of the
            // passed value. id and status are still required here, and the trailing null fills the
            // marker.
            constructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                currentPeriodEnd,
                startsAt,
                autoRenew,
                planName,
                planSlug,
                interval,
                priceKES,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionStatusDetail?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id"); stringAdapter.toJson(writer, value_.id)
        writer.name("status"); stringAdapter.toJson(writer, value_.status)
        // Null properties go through the nullable adapter, and the writer's serializeNulls setting
        // decides whether they appear as null or are dropped along with their name.
        writer.name("currentPeriodEnd"); nullableStringAdapter.toJson(writer, value_.currentPeriodEnd)
        writer.name("startsAt"); nullableStringAdapter.toJson(writer, value_.startsAt)
        writer.name("autoRenew"); booleanAdapter.toJson(writer, value_.autoRenew)
        writer.name("planName"); nullableStringAdapter.toJson(writer, value_.planName)
        writer.name("planSlug"); nullableStringAdapter.toJson(writer, value_.planSlug)
        writer.name("interval"); nullableStringAdapter.toJson(writer, value_.interval)
        writer.name("priceKES"); doubleAdapter.toJson(writer, value_.priceKES)
        writer.endObject()
    }
}
