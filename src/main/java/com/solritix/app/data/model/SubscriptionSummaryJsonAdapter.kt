/*
 * Converts SubscriptionSummary to and from a JSON object with Moshi, sending the three string
 * fields through one shared String adapter and the status through a SubscriptionStatus adapter.
 * fromJson collects each known key into a local nullable and skips unknown keys. It builds the
 * object only after the whole object has been read, so missing keys are reported after endObject.
 * toJson writes all four keys in a fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SubscriptionSummaryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionSummary>() {
  /**
   * Key order fixes the indices selectName returns: 0 id, 1 status, 2 planId, 3 currentPeriodEnd,
   * and -1 for an unmatched name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "planId",
      "currentPeriodEnd")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val subscriptionStatusAdapter: JsonAdapter<SubscriptionStatus> =
      moshi.adapter(SubscriptionStatus::class.java, emptySet(), "status")

  /**
   * Capacity 41 is the exact length of the text built here (21 + 19 + 1 characters).
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SubscriptionSummary").append(')') }

  public override fun fromJson(reader: JsonReader): SubscriptionSummary {
    var id: String? = null
    var status: SubscriptionStatus? = null
    var planId: String? = null
    var currentPeriodEnd: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, while an absent key is caught later by
        // missingProperty; a repeated key overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> status = subscriptionStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        2 -> planId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("planId", "planId",
            reader)
        3 -> currentPeriodEnd = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("currentPeriodEnd", "currentPeriodEnd", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubscriptionSummary(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        planId = planId ?: throw Util.missingProperty("planId", "planId", reader),
        currentPeriodEnd = currentPeriodEnd ?:
            throw Util.missingProperty("currentPeriodEnd", "currentPeriodEnd", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SubscriptionSummary?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("status")
    subscriptionStatusAdapter.toJson(writer, value_.status)
    writer.name("planId")
    stringAdapter.toJson(writer, value_.planId)
    writer.name("currentPeriodEnd")
    stringAdapter.toJson(writer, value_.currentPeriodEnd)
    writer.endObject()
  }
}
