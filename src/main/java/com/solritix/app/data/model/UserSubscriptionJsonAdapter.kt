/*
 * Converts UserSubscription objects to and from JSON objects with Moshi. fromJson matches each key
 * by its position in the options list, hands the value to a per-type adapter and skips unknown
 * keys. Required fields fail when they are null or absent, while a bitmask records whether userId,
 * planId and plan appeared. When all three appeared, the regular constructor is called; otherwise
 * a cached reflective constructor receives the mask so the class supplies its own defaults. toJson
 * writes every property back under the same names in a fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Each sub-adapter is built once from the supplied Moshi instance and reused by every fromJson and
 * toJson call.
 */
class UserSubscriptionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserSubscription>() {
  /**
   * selectName returns a key's position in this list, so index 0 is id and index 12 is plan; the
   * branches in fromJson and the mask bits depend on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "userId",
      "planId", "status", "mpesaReceipt", "startsAt", "currentPeriodEnd", "autoRenew",
      "cancellationReason", "cancelledAt", "createdAt", "updatedAt", "plan")

  /**
   * Shared by every required string field; any null it yields is turned into an unexpectedNull
   * error at the call site, so id, startsAt and the like never stay null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Used for the optional string fields, where a JSON null is kept as null; the last argument only
   * names a field for error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  private val subscriptionStatusAdapter: JsonAdapter<SubscriptionStatus> =
      moshi.adapter(SubscriptionStatus::class.java, emptySet(), "status")

  /**
   * Reads autoRenew as a primitive boolean, yet fromJson still checks its result for null and
   * rejects it.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "autoRenew")

  private val nullableSubscriptionPlanMinimalAdapter: JsonAdapter<SubscriptionPlanMinimal?> =
      moshi.adapter(SubscriptionPlanMinimal::class.java, emptySet(), "plan")

  @Volatile
  private var constructorRef: Constructor<UserSubscription>? = null

  /**
   * The capacity 38 equals the length of the final text: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UserSubscription").append(')')
    }

  override fun fromJson(reader: JsonReader): UserSubscription {
    var id: String? = null
    var userId: String? = null
    var planId: String? = null
    var status: SubscriptionStatus? = null
    var mpesaReceipt: String? = null
    var startsAt: String? = null
    var currentPeriodEnd: String? = null
    var autoRenew: Boolean? = null
    var cancellationReason: String? = null
    var cancelledAt: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var plan: SubscriptionPlanMinimal? = null
    // Starts with all bits set; reading userId, planId or plan clears bit 1, 2 or 12 even when the
    // value is JSON null, so an explicit null is kept rather than replaced by a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for a required field fails here at once, while an absent key is caught only
        // after endObject by missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          userId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() xor 0x2)
        }
        2 -> {
          planId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() xor 0x4)
        }
        3 -> status = subscriptionStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        // Optional fields without a mask bit simply stay null when their key is absent.
        4 -> mpesaReceipt = nullableStringAdapter.fromJson(reader)
        5 -> startsAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startsAt",
            "startsAt", reader)
        6 -> currentPeriodEnd = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentPeriodEnd",
            "currentPeriodEnd", reader)
        7 -> autoRenew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenew",
            "autoRenew", reader)
        8 -> cancellationReason = nullableStringAdapter.fromJson(reader)
        9 -> cancelledAt = nullableStringAdapter.fromJson(reader)
        10 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        11 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
            "updatedAt", reader)
        12 -> {
          plan = nullableSubscriptionPlanMinimalAdapter.fromJson(reader)
          mask0 = mask0 and (0xffffffff.toInt() xor 0x1000)
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xffffeff9 is -1 with only 0x2, 0x4 and 0x1000 cleared, meaning userId, planId and plan all
    // appeared; for example, JSON lacking plan leaves mask0 at 0xfffffff9, so the else branch
    // runs.
    if (mask0 == 0xffffeff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return UserSubscription(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        userId = userId,
        planId = planId,
        status = status ?: throw Util.missingProperty("status", "status", reader),
        mpesaReceipt = mpesaReceipt,
        startsAt = startsAt ?: throw Util.missingProperty("startsAt", "startsAt", reader),
        currentPeriodEnd = currentPeriodEnd ?: throw Util.missingProperty("currentPeriodEnd",
            "currentPeriodEnd", reader),
        autoRenew = autoRenew ?: throw Util.missingProperty("autoRenew", "autoRenew", reader),
        cancellationReason = cancellationReason,
        cancelledAt = cancelledAt,
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
        plan = plan
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (happens when we use default parameters)
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UserSubscription> = this.constructorRef ?:
          UserSubscription::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          SubscriptionStatus::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          SubscriptionPlanMinimal::class.java,
					Int::class.javaPrimitiveType,
					Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Caching the constructor lets later calls skip the getDeclaredConstructor lookup.
              this.constructorRef = it
            }
      // Arguments follow the declared parameter order, then come mask0, whose still-set bits pick
      // the parameters that take defaults, and null for the marker parameter; required fields are
      // still checked before the call.
      return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        userId,
        planId,
        status ?: throw Util.missingProperty("status", "status", reader),
        mpesaReceipt,
        startsAt ?: throw Util.missingProperty("startsAt", "startsAt", reader),
        currentPeriodEnd ?: throw Util.missingProperty("currentPeriodEnd", "currentPeriodEnd",
            reader),
        autoRenew ?: throw Util.missingProperty("autoRenew", "autoRenew", reader),
        cancellationReason,
        cancelledAt,
        createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
        plan,
        mask0,
        null
      )
    }
  }

  /**
   * Writes all thirteen keys in the same order as the options list, delegating the nested plan to
   * its own adapter.
   */
  override fun toJson(writer: JsonWriter, value: UserSubscription?) {
    // A null subscription is rejected rather than written; callers that need null output must wrap
    // the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("userId")
    nullableStringAdapter.toJson(writer, value.userId)
    writer.name("planId")
    nullableStringAdapter.toJson(writer, value.planId)
    writer.name("status")
    subscriptionStatusAdapter.toJson(writer, value.status)
    writer.name("mpesaReceipt")
    nullableStringAdapter.toJson(writer, value.mpesaReceipt)
    writer.name("startsAt")
    stringAdapter.toJson(writer, value.startsAt)
    writer.name("currentPeriodEnd")
    stringAdapter.toJson(writer, value.currentPeriodEnd)
    writer.name("autoRenew")
    booleanAdapter.toJson(writer, value.autoRenew)
    writer.name("cancellationReason")
    nullableStringAdapter.toJson(writer, value.cancellationReason)
    writer.name("cancelledAt")
    nullableStringAdapter.toJson(writer, value.cancelledAt)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value.createdAt)
    writer.name("updatedAt")
    stringAdapter.toJson(writer, value.updatedAt)
    writer.name("plan")
    nullableSubscriptionPlanMinimalAdapter.toJson(writer, value.plan)
    writer.endObject()
  }
}
