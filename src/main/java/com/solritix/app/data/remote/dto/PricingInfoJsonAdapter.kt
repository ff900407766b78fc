/*
 * Reads and writes PricingInfo as a JSON object of four integer fields for a Moshi instance. One
 * Int adapter serves every field. fromJson loops over the object's names, stores each match in a
 * nullable local and checks all four only after endObject. toJson emits the fields in declaration
 * order. Unrecognized keys are skipped, so extra server fields do not break parsing.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PricingInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PricingInfo>() {

    /**
     * Positions 0 to 3 here are the indexes the when branches below rely on. Reordering this list
     * without the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "monthly", "yearly", "yearlyMonthlyEquivalent", "yearlyDiscountPercent"
    )

    /**
     * All four properties are plain Int, so one adapter handles each of them. The name argument is
     * only the first field's.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "monthly")

    override fun fromJson(reader: JsonReader): PricingInfo {
        var monthly: Int? = null
        var yearly: Int? = null
        var yearlyEquivalent: Int? = null
        var discountPercent: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For {"yearly":120,"monthly":12,"note":"x"} this yields 1, 0, then -1, so key order
            // in the input does not matter.
            when (reader.selectName(options)) {
                0 -> monthly = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "monthly", "monthly", reader
                )
                1 -> yearly = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "yearly", "yearly", reader
                )
                2 -> yearlyEquivalent = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "yearlyMonthlyEquivalent",
                        "yearlyMonthlyEquivalent",
                        reader
                    )
                3 -> discountPercent = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "yearlyDiscountPercent", "yearlyDiscountPercent", reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every field is required. If yearlyDiscountPercent is absent, the first three still
        // parse, and then this throws naming that key.
        return PricingInfo(
            monthly = monthly ?: throw Util.missingProperty("monthly", "monthly", reader),
            yearly = yearly ?: throw Util.missingProperty("yearly", "yearly", reader),
            yearlyMonthlyEquivalent = yearlyEquivalent ?: throw Util.missingProperty(
                "yearlyMonthlyEquivalent", "yearlyMonthlyEquivalent", reader
            ),
            yearlyDiscountPercent = discountPercent ?: throw Util.missingProperty(
                "yearlyDiscountPercent", "yearlyDiscountPercent", reader
            )
        )
    }

    /**
     * Passing null here throws instead of writing JSON null; nullable use needs nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: PricingInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("monthly")
        intAdapter.toJson(writer, value_.monthly)
        writer.name("yearly")
        intAdapter.toJson(writer, value_.yearly)
        writer.name("yearlyMonthlyEquivalent")
        intAdapter.toJson(writer, value_.yearlyMonthlyEquivalent)
        writer.name("yearlyDiscountPercent")
        intAdapter.toJson(writer, value_.yearlyDiscountPercent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PricingInfo)"
}
