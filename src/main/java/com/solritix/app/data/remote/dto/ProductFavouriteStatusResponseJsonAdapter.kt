/*
 * Converts ProductFavouriteStatusResponse objects to and from JSON objects with the keys success,
 * data and error. Each value is passed to an adapter taken from the Moshi instance given at
 * construction. fromJson reads keys in any order, skips unknown ones, and records in a bit mask
 * which optional keys it found. That mask decides between the plain constructor and a reflectively
 * found one that fills in declared defaults. toJson writes the three keys in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductFavouriteStatusResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductFavouriteStatusResponse>() {
  /**
   * selectName returns the position in this list, so 0, 1 and 2 in fromJson mean success, data and
   * error.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "data", "error")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "success")

  private val nullableProductFavouriteStatusDataAdapter:
      JsonAdapter<ProductFavouriteStatusData?> =
      moshi.adapter<ProductFavouriteStatusData?>(ProductFavouriteStatusData::class.java,
      emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "error")

  /**
   * Set on the first read that needs defaults and reused after that. Volatile makes a stored value
   * visible to other threads, but two first reads at the same time may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<ProductFavouriteStatusResponse>? = null

  /**
   * A capacity of 52 is the exact length of the built string.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ProductFavouriteStatusResponse").append(')') }

  override fun fromJson(reader: JsonReader): ProductFavouriteStatusResponse {
    var success: Boolean? = null
    var data: ProductFavouriteStatusData? = null
    var error: String? = null
    // Every bit starts set. Reading data clears bit 1 and reading error clears bit 2, and a bit
    // still set later means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for success throws here. A missing success key throws only after
        // the whole object has been read.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("success", "success", reader)
        1 -> {
          data = nullableProductFavouriteStatusDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          error = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, so this branch runs only when both data and
    // error appeared. For {"success":true,"data":null} only bit 1 is cleared, which leaves
    // 0xfffffffd and sends control to the else branch.
    if (mask0 == 0xfffffff9.toInt()) {
      return ProductFavouriteStatusResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        data = data,
        error = error
      )
    } else {
      // This constructor takes the three values, the mask and a marker. For each bit still set it
      // uses the declared default, so an absent error becomes null.
      val localConstructor: Constructor<ProductFavouriteStatusResponse> =
          this.constructorRef ?:
          ProductFavouriteStatusResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          ProductFavouriteStatusData::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          success ?: throw Util.missingProperty("success", "success", reader),
          data,
          error,
          mask0,
          null
      )
    }
  }

  /**
   * Every call writes all three names, even when data or error is null. Whether a null value is
   * emitted depends on the writer's settings.
   */
  override fun toJson(writer: JsonWriter, value_: ProductFavouriteStatusResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("data")
    nullableProductFavouriteStatusDataAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableStringAdapter.toJson(writer, value_.error)
    writer.endObject()
  }
}
