/*
 * Converts GuestTrackRequest to and from a JSON object with Moshi, passing each value to a string,
 * nullable-string or string-map adapter fetched once at construction. fromJson collects values
 * into locals and clears one bit of mask0 for each defaulted key it meets. The final mask then
 * picks either the primary constructor or a default-arguments constructor found by reflection.
 * toJson writes all eleven properties in declaration order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GuestTrackRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GuestTrackRequest>() {

  /**
   * The order of these names fixes the indices selectName returns, so the when branches 0 to 10
   * must keep the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deviceId",
      "deviceFingerprint", "ipAddress", "country", "city", "deviceModel", "osVersion",
      "appVersion", "platform", "action", "metadata")

  /**
   * Shared by deviceId, platform and action; fromJson rejects a JSON null for any of them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "deviceId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceFingerprint")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "metadata")

  /**
   * Resolved on the first decode that lacks a defaulted key and reused afterwards; a race between
   * threads only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<GuestTrackRequest>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GuestTrackRequest").append(')') }

  /**
   * A JSON null for deviceId, platform or action fails at once, while a missing deviceId or action
   * is reported after the object ends; with duplicate keys the last value wins.
   */
  override fun fromJson(reader: JsonReader): GuestTrackRequest {
    var deviceId: String? = null
    var deviceFingerprint: String? = null
    var ipAddress: String? = null
    var country: String? = null
    var city: String? = null
    var deviceModel: String? = null
    var osVersion: String? = null
    var appVersion: String? = null
    var platform: String? = null
    var action: String? = null
    var metadata: Map<String, String>? = null
    // All bits start set, meaning "use the default"; bit n matches constructor parameter n, and
    // only bits 1 to 8 and 10 are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceId", "deviceId", reader)
        1 -> {
          deviceFingerprint = nullableStringAdapter.fromJson(reader)
          // Clearing bit 1 records that the key was present, even with a null value, so its
          // default is not applied.
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          ipAddress = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          deviceModel = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          osVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          appVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          // A JSON null throws here instead of falling back to "android"; only an absent key gets
          // the default.
          platform = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("platform", "platform", reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        // No mask bit is cleared because action, like deviceId, has no default.
        9 -> action = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("action", "action", reader)
        10 -> {
          metadata = nullableMapOfStringStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFBFF.toInt()
        }
        else -> {}
      }
    }
    reader.endObject()
    // Every defaulted property was present, so the primary constructor can be used directly.
    return if (mask0 == 0xFFFFFA01.toInt()) {
      // mask0 equals 0xFFFFFA01 only when bits 1 to 8 and 10 are all cleared; bit 8 is cleared
      // only after a non-null platform, so platform!! cannot fail.
      GuestTrackRequest(
        deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
        platform = platform!!,
        action = action ?: throw Util.missingProperty("action", "action", reader),
        deviceFingerprint = deviceFingerprint,
        ipAddress = ipAddress,
        country = country,
        city = city,
        deviceModel = deviceModel,
        osVersion = osVersion,
        appVersion = appVersion,
        metadata = metadata
      )
    } else {
      // Kotlin's synthetic default-arguments constructor takes the eleven properties, then the int
      // mask and a DefaultConstructorMarker.
      val localConstructor = this.constructorRef ?:
          GuestTrackRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Map::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask supplies no defaults for required properties, so their absence must be caught
      // before the reflective call.
      if (deviceId == null) {
        throw Util.missingProperty("deviceId", "deviceId", reader)
      }
      if (action == null) {
        throw Util.missingProperty("action", "action", reader)
      }
      // Set bits mark arguments to replace with defaults: JSON lacking only platform leaves bit 8
      // set (0xFFFFFB01), so platform becomes "android" and the null passed here is ignored.
      localConstructor.newInstance(deviceId, deviceFingerprint, ipAddress, country, city,
          deviceModel, osVersion, appVersion, platform, action, metadata, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: GuestTrackRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether a null optional value appears as a name/value pair depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("deviceFingerprint")
    nullableStringAdapter.toJson(writer, value.deviceFingerprint)
    writer.name("ipAddress")
    nullableStringAdapter.toJson(writer, value.ipAddress)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value.country)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("deviceModel")
    nullableStringAdapter.toJson(writer, value.deviceModel)
    writer.name("osVersion")
    nullableStringAdapter.toJson(writer, value.osVersion)
    writer.name("appVersion")
    nullableStringAdapter.toJson(writer, value.appVersion)
    writer.name("platform")
    stringAdapter.toJson(writer, value.platform)
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("metadata")
    nullableMapOfStringStringAdapter.toJson(writer, value.metadata)
    writer.endObject()
  }
}
