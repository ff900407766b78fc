/*
 * Converts between JSON objects and SubscriptionPaymentDetail with Moshi, handing each value to an
 * adapter for its type that is taken from the Moshi instance at construction. fromJson accepts
 * names in any order and matches them against a fixed name list. It rejects an explicit null for a
 * non-null property, and once the object is closed it throws for each required property that never
 * appeared. A bit mask records whether autoRenew and subscriptionId were read: the primary
 * constructor is used when both were, otherwise a defaults constructor found by reflection and
 * then cached. toJson writes all fourteen properties in one fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionPaymentDetailJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionPaymentDetail>() {
    /**
     * The position of each name here is the index that selectName returns, so the numbered
     * branches in fromJson depend on this order; inserting a name shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "phoneNumber",
        "amountKES", "externalReference", "lipiaReference", "mpesaReceipt", "failureReason",
        "autoRenew", "subscriptionId", "expiresAt", "createdAt", "updatedAt", "plan")

    /**
     * One String adapter serves every required text property, even though it is looked up under
     * "id".
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Looked up for the primitive double type, yet fromJson still checks its result for null.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "amountKES")

    /**
     * Serves the four properties that may be null (lipiaReference, mpesaReceipt, failureReason,
     * subscriptionId); a JSON null is stored rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lipiaReference")

    /**
     * Only autoRenew uses this adapter, and it still rejects an explicit JSON null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "autoRenew")

    private val subscriptionPaymentPlanAdapter: JsonAdapter<SubscriptionPaymentPlan> =
        moshi.adapter(SubscriptionPaymentPlan::class.java, emptySet(), "plan")

    /**
     * Caches the reflective defaults constructor; volatile makes a stored reference visible to
     * other threads, and two threads that miss at once each look it up and store an equal
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SubscriptionPaymentDetail>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SubscriptionPaymentDetail").append(')')
    }

    override fun fromJson(reader: JsonReader): SubscriptionPaymentDetail {
        var id: String? = null
        var status: String? = null
        var phoneNumber: String? = null
        var amountKES: Double? = null
        var externalReference: String? = null
        var lipiaReference: String? = null
        var mpesaReceipt: String? = null
        var failureReason: String? = null
        // Starts as false, not null, because this value is passed to the defaults constructor when
        // the name is absent; the still-set bit 8 of the mask then makes the constructor use its
        // own default instead.
        var autoRenew: Boolean? = false
        var subscriptionId: String? = null
        var expiresAt: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var plan: SubscriptionPaymentPlan? = null
        // All 32 bits start set; reading autoRenew clears bit 8 and reading subscriptionId clears
        // bit 9, matching their zero-based parameter positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of the matching entry in options, or -1 for a name not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its whole value, including any nested object or
                    // array, must be consumed so the reader sits at the next name.
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required property fails here at once, while a
                    // missing one is only noticed after the object is closed.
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
                    // A JSON null is accepted and simply leaves the property null.
                    lipiaReference = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    mpesaReceipt = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    failureReason = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    autoRenew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenew",
                        "autoRenew", reader)
                    // For example, reading autoRenew turns mask0 from -1 (0xffffffff) into
                    // 0xfffffeff.
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    subscriptionId = nullableStringAdapter.fromJson(reader)
                    // Even an explicit null clears bit 9, so a null subscriptionId in the JSON is
                    // kept instead of being replaced by the default.
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    expiresAt = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("expiresAt", "expiresAt", reader)
                }
                11 -> {
                    createdAt = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("createdAt", "createdAt", reader)
                }
                12 -> {
                    updatedAt = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("updatedAt", "updatedAt", reader)
                }
                13 -> {
                    // The nested object is parsed by the plan adapter, and a null plan is refused
                    // just like a required string.
                    plan = subscriptionPaymentPlanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("plan", "plan", reader)
                }
            }
        }
        // The closing brace must be consumed before building the result, so the reader is left
        // after this object for whatever reads next.
        reader.endObject()
        // 0xfffffcff is -1 with bits 8 and 9 cleared, so this holds only when both names were
        // read; JSON with autoRenew but no subscriptionId leaves 0xfffffeff and takes the else
        // branch.
        if (mask0 == 0xfffffcff.toInt()) {
            // Every parameter with a default value was present in the JSON.
            return SubscriptionPaymentDetail(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                status = status ?: throw Util.missingProperty("status", "status", reader),
                phoneNumber = phoneNumber ?:
                        throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                amountKES = amountKES ?:
                        throw Util.missingProperty("amountKES", "amountKES", reader),
                externalReference = externalReference ?: throw
                        Util.missingProperty("externalReference", "externalReference", reader),
                lipiaReference = lipiaReference,
                mpesaReceipt = mpesaReceipt,
                failureReason = failureReason,
                autoRenew = autoRenew as Boolean,
                subscriptionId = subscriptionId,
                expiresAt = expiresAt ?:
                        throw Util.missingProperty("expiresAt", "expiresAt", reader),
                createdAt = createdAt ?:
                        throw Util.missingProperty("createdAt", "createdAt", reader),
                updatedAt = updatedAt ?:
                        throw Util.missingProperty("updatedAt", "updatedAt", reader),
                plan = plan ?:
                        throw Util.missingProperty("plan", "plan", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            SubscriptionPaymentDetail::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Double::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                String::class.java, String::class.java, SubscriptionPaymentPlan::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Storing the found constructor lets later calls skip the reflective lookup.
                this.constructorRef = it }
            // Arguments follow the declared parameter order, then the mask and a null marker.
            // Required values still pass their missing-property checks, while autoRenew may be the
            // placeholder false and subscriptionId null; the constructor replaces either with its
            // default when the matching bit is set.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                status ?: throw Util.missingProperty("status", "status", reader),
                phoneNumber ?: throw Util.missingProperty("phoneNumber", "phoneNumber", reader),
                amountKES ?: throw Util.missingProperty("amountKES", "amountKES", reader),
                externalReference ?:
                        throw Util.missingProperty("externalReference", "externalReference", reader),
                lipiaReference,
                mpesaReceipt,
                failureReason,
                autoRenew,
                subscriptionId,
                expiresAt ?: throw Util.missingProperty("expiresAt", "expiresAt", reader),
                createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
                plan ?: throw Util.missingProperty("plan", "plan", reader),
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes names in the same order as options, including the nullable ones, and a null value is
     * refused outright.
     */
    override fun toJson(writer: JsonWriter, value_: SubscriptionPaymentDetail?) {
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
                writer.name("mpesaReceipt")
                nullableStringAdapter.toJson(writer, value_.mpesaReceipt)
                writer.name("failureReason")
                nullableStringAdapter.toJson(writer, value_.failureReason)
                writer.name("autoRenew")
                booleanAdapter.toJson(writer, value_.autoRenew)
                writer.name("subscriptionId")
                nullableStringAdapter.toJson(writer, value_.subscriptionId)
                writer.name("expiresAt")
                stringAdapter.toJson(writer, value_.expiresAt)
                writer.name("createdAt")
                stringAdapter.toJson(writer, value_.createdAt)
                writer.name("updatedAt")
                stringAdapter.toJson(writer, value_.updatedAt)
                writer.name("plan")
                // The nested plan is written by the plan adapter as the final property.
                subscriptionPaymentPlanAdapter.toJson(writer, value_.plan)
                writer.endObject()
            }
        }
    }
}
