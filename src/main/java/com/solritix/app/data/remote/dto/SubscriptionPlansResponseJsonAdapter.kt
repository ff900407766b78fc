/*
 * Reads and writes SubscriptionPlansResponse as a JSON object whose only known key is plans. Each
 * list element is decoded by a List<SubscriptionPlan> adapter that Moshi supplies at construction.
 * The decoded list is held until the object closes, so the response is built only after the whole
 * object has been read.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.SubscriptionPlan
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

class SubscriptionPlansResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionPlansResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("plans")

    private val listOfSubscriptionPlanAdapter: JsonAdapter<List<SubscriptionPlan>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SubscriptionPlan::class.java),
        emptySet(), "plans")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SubscriptionPlansResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): SubscriptionPlansResponse {
        var plans: List<SubscriptionPlan>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is plans. Any other key gives -1 and is skipped along with its value, so
            // extra fields in the reply are ignored.
            when (reader.selectName(options)) {
                0 -> plans = listOfSubscriptionPlanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("plans", "plans", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        // An absent plans key throws here, whereas an explicit null has already thrown inside the
        // loop. An empty array yields an empty list.
        return SubscriptionPlansResponse(
            plans = plans ?: throw Util.missingProperty("plans", "plans", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SubscriptionPlansResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("plans")
        listOfSubscriptionPlanAdapter.toJson(writer, value_.plans)
        writer.endObject()
    }
}
