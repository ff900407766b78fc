/*
 * Converts the reconcile-subscription JSON object to and from ReconcileSubscription using Moshi.
 * fromJson reads the fields in any order into nullable locals and hands each value to one of four
 * sub-adapters, which are obtained from the Moshi instance when the adapter is built. As it reads,
 * it records in mask0 which fields with default values appeared. After the object closes, it calls
 * the plain constructor if every such field was seen; otherwise it calls a default-argument
 * constructor, which it looks up by reflection once and caches in constructorRef. toJson writes
 * all seven fields in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
public class ReconcileSubscriptionJsonAdapter(moshi: Moshi) :
    JsonAdapter<ReconcileSubscription>() {
  /**
   * The position of each name in this list is the index that selectName returns, so 0 is
   * isPremiumActive and 6 is plan, and the when branches in fromJson depend on that numbering.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isPremiumActive", "id", "status",
      "currentPeriodEnd", "startsAt", "autoRenew", "plan")

  /**
   * Shared by isPremiumActive and autoRenew; the string and plan adapters below are likewise
   * reused for every field of their type.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isPremiumActive")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "currentPeriodEnd")

  private val nullableSubscriptionPaymentPlanAdapter:
      JsonAdapter<SubscriptionPaymentPlan?> = moshi.adapter(SubscriptionPaymentPlan::class.java,
      emptySet(), "plan")

  @Volatile
  private var constructorRef: Constructor<ReconcileSubscription>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("ReconcileSubscription").append(')') }

  override fun fromJson(reader: JsonReader): ReconcileSubscription {
    // The booleans start as false rather than null, and their branches assign only non-null
    // values, so the !! in the plain-constructor call cannot fail.
    var isPremiumActive: Boolean? = false
    var id: String? = null
    var status: String? = null
    var currentPeriodEnd: String? = null
    var startsAt: String? = null
    var autoRenew: Boolean? = false
    var plan: SubscriptionPaymentPlan? = null
    // All bits start set. Each field with a default clears its own bit when its name is read,
    // while id and status (bits 1 and 2) are never cleared because they have no default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name is read again and overwrites the earlier value; its mask bit is simply
      // cleared again.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for this non-null property throws unexpectedNull instead of keeping the
          // false starting value.
          isPremiumActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isPremiumActive", "isPremiumActive", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        2 -> {
          status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        3 -> {
          // A JSON null is accepted and stored here, and it still counts as present, so the
          // declared default is not used.
          currentPeriodEnd = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          startsAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          autoRenew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenew",
              "autoRenew", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          plan = nullableSubscriptionPaymentPlanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffff86 is -1 with bits 0, 3, 4, 5 and 6 cleared, meaning every field with a default was
    // present and the plain constructor can take all the values. If, for example, only plan was
    // absent, mask0 is 0xffffffc6 and the else branch runs.
    if (mask0 == 0xffffff86.toInt()) {
      return ReconcileSubscription(
        isPremiumActive = isPremiumActive!!,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        currentPeriodEnd = currentPeriodEnd,
        startsAt = startsAt,
        autoRenew = autoRenew!!,
        plan = plan,
      )
    } else {
      // Kotlin's default-argument constructor takes the seven values plus the mask and a marker.
      // Each set bit makes it ignore the passed value and use the declared default, so the false
      // or null placeholders for absent fields are discarded.
      val localConstructor: Constructor<ReconcileSubscription> = this.constructorRef ?:
          ReconcileSubscription::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, SubscriptionPaymentPlan::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Required fields are checked on this path too, so a missing id or status throws
      // missingProperty whichever constructor is used.
      return localConstructor.newInstance(
          isPremiumActive,
          id ?: throw Util.missingProperty("id", "id", reader),
          status ?: throw Util.missingProperty("status", "status", reader),
          currentPeriodEnd,
          startsAt,
          autoRenew,
          plan,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property, nullable ones included; whether a name with a null value is emitted
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: ReconcileSubscription?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isPremiumActive")
    booleanAdapter.toJson(writer, value_.isPremiumActive)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("currentPeriodEnd")
    nullableStringAdapter.toJson(writer, value_.currentPeriodEnd)
    writer.name("startsAt")
    nullableStringAdapter.toJson(writer, value_.startsAt)
    writer.name("autoRenew")
    booleanAdapter.toJson(writer, value_.autoRenew)
    writer.name("plan")
    nullableSubscriptionPaymentPlanAdapter.toJson(writer, value_.plan)
    writer.endObject()
  }
}
