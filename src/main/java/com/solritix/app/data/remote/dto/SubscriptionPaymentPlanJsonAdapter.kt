/*
 * Converts a SubscriptionPaymentPlan to and from a JSON object with five keys. Reading matches
 * each key against the options table, decodes it through the shared string adapter or the double
 * adapter, and keeps it in a local nullable slot. The plan is built only after the object closes,
 * so every key must be present with a non-null value. Writing emits the same keys in a fixed
 * order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class SubscriptionPaymentPlanJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionPaymentPlan>() {
    /**
     * Index order must match the when branches in fromJson, so id is 0 and interval is 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "slug", "name", "priceKES", "interval")

    /**
     * One adapter serves all four string fields, even though it is requested under the id name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "priceKES")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("SubscriptionPaymentPlan").append(')')
    }

    override fun fromJson(reader: JsonReader): SubscriptionPaymentPlan {
        var id: String? = null
        var slug: String? = null
        var name: String? = null
        var priceKES: Double? = null
        var interval: String? = null

        reader.beginObject()
        // A repeated key overwrites the earlier value, because nothing checks for duplicates.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once, instead of leaving the slot unset for the
                // missing check.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)

                1 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
                        "slug", reader)

                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)

                3 -> priceKES = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("priceKES", "priceKES", reader)

                4 -> interval = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("interval", "interval", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader on the next key, so an unknown
                    // entry is ignored.
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        // Missing keys are checked only after endObject, in declaration order, so the first absent
        // field is the one reported.
        return SubscriptionPaymentPlan(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            priceKES = priceKES ?: throw Util.missingProperty("priceKES", "priceKES", reader),
            interval = interval ?: throw Util.missingProperty("interval", "interval", reader)
        )
    }

    /**
     * Keys are always written in the order id, slug, name, priceKES, interval, whatever order they
     * were read in.
     */
    override fun toJson(writer: JsonWriter, value_: SubscriptionPaymentPlan?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("priceKES")
        doubleAdapter.toJson(writer, value_.priceKES)
        writer.name("interval")
        stringAdapter.toJson(writer, value_.interval)
        writer.endObject()
    }
}
