package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Converts ReconcileResponse to and from JSON with Moshi. reconciled and results must be present
 * and non-null, while subscription and isPremiumActive may be absent. fromJson records in a bit
 * mask which of those two arrived, then picks either the plain constructor or a defaults
 * constructor that is cached after a reflective lookup. toJson always writes all four names in
 * declaration order.
 */
public class ReconcileResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReconcileResponse>() {
  /**
   * selectName indices follow this order: reconciled 0, results 1, subscription 2, isPremiumActive
   * 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("reconciled", "results",
      "subscription", "isPremiumActive")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "reconciled")

  private val listOfReconcileResultAdapter: JsonAdapter<List<ReconcileResult>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ReconcileResult::class.java),
      emptySet(), "results")

  private val nullableReconcileSubscriptionAdapter: JsonAdapter<ReconcileSubscription?> =
      moshi.adapter(ReconcileSubscription::class.java, emptySet(), "subscription")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isPremiumActive")

  /**
   * Cached after the first reflective lookup and shared by later calls; volatile makes the stored
   * reference visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<ReconcileResponse>? = null

  /**
   * 39 is 21 prefix characters plus 17 for the class name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ReconcileResponse").append(')') }

  override fun fromJson(reader: JsonReader): ReconcileResponse {
    var reconciled: Int? = null
    var results: List<ReconcileResult>? = null
    var subscription: ReconcileSubscription? = null
    // This false only fills the non-null local. If the field is absent, its mask bit stays set and
    // the constructor applies the declared default in its place.
    var isPremiumActive: Boolean = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> reconciled = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reconciled",
            "reconciled", reader)
        1 -> results = listOfReconcileResultAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("results", "results", reader)
        2 -> {
          subscription = nullableReconcileSubscriptionAdapter.fromJson(reader)
          // Clear bit 2: "subscription" was present, so its default is not used.
          mask0 = mask0 and -5
        }
        3 -> {
          // A JSON null is rejected here even though the property has a default, because only a
          // missing name falls back to it.
          isPremiumActive = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isPremiumActive", "isPremiumActive", reader)
          // Clear bit 3: "isPremiumActive" was present, so its default is not used.
          mask0 = mask0 and -9
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bit 2 (and -5) and bit 3 (and -9) from -1 gives -13. For example, a body without
    // isPremiumActive ends at -5, keeps bit 3 set and takes the defaults path.
    if (mask0 == -13) {
      return ReconcileResponse(
        reconciled = reconciled ?: throw Util.missingProperty("reconciled", "reconciled", reader),
        results = results ?: throw Util.missingProperty("results", "results", reader),
        subscription = subscription,
        isPremiumActive = isPremiumActive
      )
    } else {
      // The parameter types follow the model's constructor and then add the Int mask and the
      // marker class; List is raw here because generic types are erased at runtime.
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef ?:
          ReconcileResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          List::class.java, ReconcileSubscription::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      return constructorRef.newInstance(
        reconciled ?: throw Util.missingProperty("reconciled", "reconciled", reader),
        results ?: throw Util.missingProperty("results", "results", reader),
        subscription,
        isPremiumActive,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ReconcileResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reconciled")
    intAdapter.toJson(writer, value_.reconciled)
    writer.name("results")
    listOfReconcileResultAdapter.toJson(writer, value_.results)
    // A null subscription goes to the nullable adapter, and whether its name then appears in the
    // output depends on the writer's serializeNulls setting.
    writer.name("subscription")
    nullableReconcileSubscriptionAdapter.toJson(writer, value_.subscription)
    writer.name("isPremiumActive")
    booleanAdapter.toJson(writer, value_.isPremiumActive)
    writer.endObject()
  }
}
