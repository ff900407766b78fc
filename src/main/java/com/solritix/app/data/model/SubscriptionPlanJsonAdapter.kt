/*
 * Converts SubscriptionPlan objects to and from JSON objects using Moshi. Each field gets a
 * delegate adapter, resolved once from the Moshi instance when this adapter is built. fromJson
 * reads keys into nullable locals by their index in options, then builds the plan after the object
 * closes. toJson writes every property back under the same key names. Required fields fail at once
 * on an explicit JSON null while reading, but fail on absence only at construction time, and
 * unknown keys are skipped so extra fields in the payload do not stop parsing.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionPlanJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionPlan>() {
  /**
   * Key order here must match the when branch indices in fromJson, since selectName returns the
   * position of the matched key or -1.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "slug", "name", "description", "priceKES", "interval",
      "isSellerPlan", "isActive", "featureSummary", "createdAt", "updatedAt")

  /**
   * Shared by id, slug, name, createdAt and updatedAt; it has the non-null type, so a JSON null
   * for these is caught by the elvis checks in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Used only for description, which may legitimately be null or absent.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "priceKES")

  private val subscriptionIntervalAdapter: JsonAdapter<SubscriptionInterval> =
      moshi.adapter(SubscriptionInterval::class.java, emptySet(), "interval")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSellerPlan")

  /**
   * featureSummary has no fixed shape; Moshi's Any adapter yields maps, lists, strings, doubles,
   * booleans or null, so any JSON number inside it comes back as Double.
   */
  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "featureSummary")

  /**
   * Capacity 38 is the exact length of "GeneratedJsonAdapter(SubscriptionPlan)": 21 characters of
   * prefix, 16 of class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SubscriptionPlan").append(')') }

  /**
   * A key that appears twice keeps its last value, because each branch simply overwrites its
   * local.
   */
  override fun fromJson(reader: JsonReader): SubscriptionPlan {
    // Locals start as null so that a field never seen can be told apart from one that was read;
    // absence is reported only after the loop.
    var id: String? = null
    var slug: String? = null
    var name: String? = null
    var description: String? = null
    var priceKES: Double? = null
    var interval: SubscriptionInterval? = null
    var isSellerPlan: Boolean? = null
    var isActive: Boolean? = null
    var featureSummary: Any? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for a required field throws here, naming the field and reader path,
        // before the rest of the object is read.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        1 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // No null check here: description and featureSummary accept null and also stay null when
        // their keys are absent.
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> priceKES = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceKES",
            "priceKES", reader)
        5 -> interval = subscriptionIntervalAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("interval", "interval", reader)
        6 -> isSellerPlan = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSellerPlan",
            "isSellerPlan", reader)
        7 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "isActive", reader)
        8 -> featureSummary = nullableAnyAdapter.fromJson(reader)
        9 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        10 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
            "updatedAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, a payload without createdAt reaches this point with createdAt still null and
    // throws missingProperty; description and featureSummary are the only fields allowed to stay
    // null.
    return SubscriptionPlan(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        priceKES = priceKES ?: throw Util.missingProperty("priceKES", "priceKES", reader),
        interval = interval ?: throw Util.missingProperty("interval", "interval", reader),
        isSellerPlan = isSellerPlan ?: throw Util.missingProperty("isSellerPlan", "isSellerPlan",
            reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
        featureSummary = featureSummary,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader)
    )
  }

  /**
   * Null values are rejected rather than written; callers that need a JSON null must wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: SubscriptionPlan?) {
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
    // Whether a null description or featureSummary is emitted or dropped depends on the writer's
    // serializeNulls setting.
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("priceKES")
    doubleAdapter.toJson(writer, value_.priceKES)
    writer.name("interval")
    subscriptionIntervalAdapter.toJson(writer, value_.interval)
    writer.name("isSellerPlan")
    booleanAdapter.toJson(writer, value_.isSellerPlan)
    writer.name("isActive")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("featureSummary")
    nullableAnyAdapter.toJson(writer, value_.featureSummary)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("updatedAt")
    stringAdapter.toJson(writer, value_.updatedAt)
    writer.endObject()
  }
}
