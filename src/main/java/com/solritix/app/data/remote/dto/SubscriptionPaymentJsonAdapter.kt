/*
 * Converts between JSON objects and SubscriptionPayment with Moshi, using one shared adapter for
 * each value type. fromJson accepts names in any order, skips unknown ones and rejects an explicit
 * null for any non-null property. After the closing brace it throws for a required property that
 * never appeared, while lipiaReference and failureReason may be null or absent. No defaults are
 * tracked, so the primary constructor is always called directly. toJson writes all nine properties
 * in a fixed order and refuses a null value.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionPaymentJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionPayment>() {
    /**
     * Each name's position is the branch number used in fromJson, so reordering or inserting names
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "phoneNumber",
        "amountKES", "externalReference", "lipiaReference", "failureReason", "expiresAt",
        "createdAt")

    /**
     * Shared by all seven required text properties despite being looked up under "id".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "amountKES")

    /**
     * Used only for lipiaReference and failureReason, so a JSON null for them is stored rather
     * than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lipiaReference")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("SubscriptionPayment").append(')') }

    override fun fromJson(reader: JsonReader): SubscriptionPayment {
        var id: String? = null
        var status: String? = null
        var phoneNumber: String? = null
        var amountKES: Double? = null
        var externalReference: String? = null
        var lipiaReference: String? = null
        var failureReason: String? = null
        var expiresAt: String? = null
        var createdAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its entire value must both be skipped to keep the reader
                    // aligned on the next name.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null fails here, while absence is checked only after the object
                    // closes.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                }
                2 -> {
                    phoneNumber = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("phoneNumber", "phoneNumber", reader)
                }
                3 -> {
                    amountKES = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amountKES",
                        "amountKES", reader)
                }
                4 -> {
                    externalReference = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("externalReference", "externalReference", reader)
                }
                5 -> {
                    // A JSON null or a missing name both leave this null.
                    lipiaReference = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    failureReason = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    expiresAt = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("expiresAt", "expiresAt", reader)
                }
                8 -> {
                    createdAt = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("createdAt", "createdAt", reader)
                }
            }
        }
        // The closing brace is consumed before the required checks, so a malformed end fails
        // before any missing-property error.
        reader.endObject()
        // Each required value is checked here for absence; for example, an object without
        // createdAt throws a missing-property error naming createdAt even if every other name
        // parsed.
        return SubscriptionPayment(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            phoneNumber = phoneNumber ?:
                    throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
            amountKES = amountKES ?: throw Util.missingProperty("amountKES", "amountKES", reader),
            externalReference = externalReference ?:
                    throw Util.missingProperty("externalReference", "externalReference", reader),
            lipiaReference = lipiaReference,
            failureReason = failureReason,
            expiresAt = expiresAt ?:
                    throw Util.missingProperty("expiresAt", "expiresAt", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
        )
    }

    /**
     * Emits the same nine names as options in the same order; a null value is refused, so callers
     * needing null must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: SubscriptionPayment?) {
        when (value_) {
            null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> {
                writer.beginObject()
                writer.name("id")
                stringAdapter.toJson(writer, value_.id)
                writer.name("status")
                stringAdapter.toJson(writer, value_.status)
                writer.name("phoneNumber")
                stringAdapter.toJson(writer, value_.phoneNumber)
                writer.name("amountKES")
                doubleAdapter.toJson(writer, value_.amountKES)
                writer.name("externalReference")
                stringAdapter.toJson(writer, value_.externalReference)
                writer.name("lipiaReference")
                nullableStringAdapter.toJson(writer, value_.lipiaReference)
                writer.name("failureReason")
                nullableStringAdapter.toJson(writer, value_.failureReason)
                writer.name("expiresAt")
                stringAdapter.toJson(writer, value_.expiresAt)
                writer.name("createdAt")
                stringAdapter.toJson(writer, value_.createdAt)
                writer.endObject()
            }
        }
    }
}
