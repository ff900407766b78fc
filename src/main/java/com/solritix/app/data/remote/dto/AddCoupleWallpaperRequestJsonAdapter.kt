/*
 * Converts AddCoupleWallpaperRequest to and from a JSON object with ten named members, each
 * handled by a Moshi adapter for its type. Reading accepts members in any order and keeps a bit
 * mask of which defaulted members were seen. It then calls the plain constructor when all of them
 * were present, or the reflective defaults constructor when any were missing. Writing always emits
 * all ten names in a fixed order. The cached constructor is the only state kept between calls.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class AddCoupleWallpaperRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddCoupleWallpaperRequest>() {
  /**
   * The index order here must match the when branches in fromJson, where 0 is imageUrl and 9 is
   * isPremium.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imageUrl", "images",
      "thumbnailUrl", "label", "source", "appAssetKey", "width", "height", "fileSizeMB",
      "isPremium")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "imageUrl")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "images")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "thumbnailUrl")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "width")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "fileSizeMB")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isPremium")

  @Volatile
  private var constructorRef: Constructor<AddCoupleWallpaperRequest>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AddCoupleWallpaperRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): AddCoupleWallpaperRequest {
    var imageUrl: String? = null
    var images: List<String>? = null
    var thumbnailUrl: String? = null
    var label: String? = null
    var source: String? = null
    var appAssetKey: String? = null
    var width: Int? = null
    var height: Int? = null
    var fileSizeMB: Double? = null
    var isPremium: Boolean = false
    // Starts with every bit set. Bits 1 through 9 stand for images through isPremium, and each is
    // cleared once that member is read. Bit 0 belongs to imageUrl and is never cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once. An absent key is caught only after the
          // object ends, by missingProperty.
          imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
              "imageUrl", reader)
        }
        1 -> {
          // An explicit JSON null still clears the bit, so null is passed on rather than the
          // constructor default.
          images = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          thumbnailUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          // source may be left out, but if it is present it must not be null. Its bit is cleared
          // only after a non-null read.
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          appAssetKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          width = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          height = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          fileSizeMB = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
              "isPremium", reader)
          mask0 = mask0 and 0x200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1023 is -1 with bits 1 to 9 cleared (-1 - 1022), which means every defaulted member was
    // present. Here source!! cannot fail, because its bit is cleared only after a non-null read.
    if (mask0 == -1023) {
      return AddCoupleWallpaperRequest(
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        images = images,
        thumbnailUrl = thumbnailUrl,
        label = label,
        source = source!!,
        appAssetKey = appAssetKey,
        width = width,
        height = height,
        fileSizeMB = fileSizeMB,
        isPremium = isPremium
      )
    }
    // The parameter list matches the defaults constructor: the ten values, then the mask, then the
    // marker. For example, if only images is absent, mask0 is -1021 with bit 1 set. images then
    // takes its declared default, and the others are used as read.
    val localConstructor: Constructor<AddCoupleWallpaperRequest> = this.constructorRef ?:
        AddCoupleWallpaperRequest::class.java.getDeclaredConstructor(String::class.java,
        List::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Double::class.javaObjectType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
      imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
      images,
      thumbnailUrl,
      label,
      source,
      appAssetKey,
      width,
      height,
      fileSizeMB,
      isPremium,
      mask0,
      /* DefaultConstructorMarker */ null
    )
  }

  /**
   * Writes the members in declaration order and leaves the null handling of optional members to
   * the nullable adapters.
   */
  override fun toJson(writer: JsonWriter, value_: AddCoupleWallpaperRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("images")
    nullableListOfStringAdapter.toJson(writer, value_.images)
    writer.name("thumbnailUrl")
    nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("appAssetKey")
    nullableStringAdapter.toJson(writer, value_.appAssetKey)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value_.width)
    writer.name("height")
    nullableIntAdapter.toJson(writer, value_.height)
    writer.name("fileSizeMB")
    nullableDoubleAdapter.toJson(writer, value_.fileSizeMB)
    writer.name("isPremium")
    booleanAdapter.toJson(writer, value_.isPremium)
    writer.endObject()
  }
}
