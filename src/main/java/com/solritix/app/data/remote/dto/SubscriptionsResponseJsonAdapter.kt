/*
 * Converts SubscriptionsResponse to and from a JSON object whose one known key is subscriptions,
 * and passes the list itself to a Moshi adapter for List<UserSubscription>. fromJson walks the
 * object's keys against the options table, skips any it does not know, and builds the response
 * only after the object is closed. toJson writes that single key for any non-null value.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.UserSubscription
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionsResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<SubscriptionsResponse>() {
    /**
     * selectName returns index 0 for this key and -1 for any other name, which picks the branch in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subscriptions")

    private val listOfUserSubscriptionAdapter: JsonAdapter<List<UserSubscription>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, UserSubscription::class.java),
            setOf(), "subscriptions")

    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("SubscriptionsResponse").append(')')
        }

    public override fun fromJson(reader: JsonReader): SubscriptionsResponse {
        var subscriptions: List<UserSubscription>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here at once and names the field, so null is
                    // never treated as an absent key.
                    subscriptions = this.listOfUserSubscriptionAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("subscriptions", "subscriptions", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, subscriptions is still null and decoding fails with a
        // missing-property error. A repeated key keeps its last value.
        return SubscriptionsResponse(
            subscriptions = subscriptions ?: throw Util.missingProperty("subscriptions", "subscriptions",
                    reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SubscriptionsResponse?) {
        // Null input is refused. Wrapping this adapter with nullSafe() lets a null value be
        // written as JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscriptions")
        this.listOfUserSubscriptionAdapter.toJson(writer, value_.subscriptions)
        writer.endObject()
    }
}
