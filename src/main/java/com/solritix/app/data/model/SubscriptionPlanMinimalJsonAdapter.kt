/*
 * Reads and writes SubscriptionPlanMinimal JSON while keeping the default value of slug. fromJson
 * tracks in a bit mask whether slug appeared. If it did, the primary constructor is called
 * directly. If not, the Kotlin defaults constructor is found by reflection, cached in
 * constructorRef and given the mask so it fills slug with its default. toJson writes all five
 * fields back in a fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SubscriptionPlanMinimalJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionPlanMinimal>() {
  /**
   * Indices must line up with the when branches below; selectName gives -1 for any key not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "name", "interval",
      "priceKES")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "slug")

  private val subscriptionIntervalAdapter: JsonAdapter<SubscriptionInterval> =
      moshi.adapter(SubscriptionInterval::class.java, emptySet(), "interval")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "priceKES")

  /**
   * Capacity 45 is 21 for "GeneratedJsonAdapter(", 23 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("SubscriptionPlanMinimal").append(')') }

  override fun fromJson(reader: JsonReader): SubscriptionPlanMinimal {
    var id: String? = null
    var slug: String? = null
    var name: String? = null
    var interval: SubscriptionInterval? = null
    var priceKES: Double? = null
    // Starts with every bit set, meaning each parameter takes its default unless its bit is
    // cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        // Bit 1 (value 2) stands for slug, the second constructor parameter, so -1 and 2.inv()
        // leaves -3.
        1 -> {
          slug = nullableStringAdapter.fromJson(reader)
          // Clear the slug bit so the defaults constructor keeps the read value
          mask0 = mask0 and 2.inv()
        }
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> interval = subscriptionIntervalAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("interval", "interval", reader)
        4 -> priceKES = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceKES",
            "priceKES", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -3 means slug was present, even as an explicit null, so no default is needed; otherwise
    // mask0 is still -1 and slug must be defaulted.
    if (mask0 == -3) {
        return SubscriptionPlanMinimal(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug,
            name = name ?: throw Util.missingProperty("name", "name", reader),
            interval = interval ?: throw Util.missingProperty("interval", "interval", reader),
            priceKES = priceKES ?: throw Util.missingProperty("priceKES", "priceKES", reader)
        )
    } else {
        // The extra Int and DEFAULT_CONSTRUCTOR_MARKER parameters select the constructor that
        // applies defaults; the lookup runs only while constructorRef is empty.
        val localConstructor: Constructor<SubscriptionPlanMinimal> = this.constructorRef ?:
                SubscriptionPlanMinimal::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, SubscriptionInterval::class.java,
            Double::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // Required fields are checked for absence before the reflective call, so a missing id,
        // name, interval or priceKES throws missingProperty in both branches; with mask -1 the
        // null slug passed here is replaced by its default.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            slug,
            name ?: throw Util.missingProperty("name", "name", reader),
            interval ?: throw Util.missingProperty("interval", "interval", reader),
            priceKES ?: throw Util.missingProperty("priceKES", "priceKES", reader),
            mask0,
            /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Volatile so that a constructor cached by one thread is visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<SubscriptionPlanMinimal>? = null

  /**
   * slug is written even when null, subject to serializeNulls, so a defaulted slug and an explicit
   * null give the same output.
   */
  override fun toJson(writer: JsonWriter, value_: SubscriptionPlanMinimal?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("interval")
    subscriptionIntervalAdapter.toJson(writer, value_.interval)
    writer.name("priceKES")
    doubleAdapter.toJson(writer, value_.priceKES)
    writer.endObject()
  }
}
