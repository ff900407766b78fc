/*
 * Reads and writes a WallpaperImage as a JSON object with eleven named keys, passing each value to
 * an adapter obtained from the given Moshi. fromJson gathers the keys into local variables and
 * records in a bit mask which defaultable keys appeared. It then builds the object either through
 * the plain constructor or through a cached reflective constructor that fills in defaults. toJson
 * writes the keys back in a fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WallpaperImageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WallpaperImage>() {
  /**
   * selectName returns a name's position in this list, so this order decides which branch of the
   * when in fromJson handles each key; -1 means the name is not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "versionNumber", "imageUrl",
      "thumbnailUrl", "width", "height", "fileSizeMB", "isDefault", "createdAt", "metadata",
      "createdBy")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "versionNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "thumbnailUrl")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "width")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "fileSizeMB")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isDefault")

  private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "metadata")

  /**
   * Looked up only on a read that lacks some defaultable key. Volatile makes a stored reference
   * visible to other threads, and two racing threads may each look it up once.
   */
  @Volatile
  private var constructorRef: Constructor<WallpaperImage>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("WallpaperImage").append(')') }

  override fun fromJson(reader: JsonReader): WallpaperImage {
    var id: String? = null
    var versionNumber: Int? = null
    var imageUrl: String? = null
    var thumbnailUrl: String? = null
    var width: Int? = null
    var height: Int? = null
    var fileSizeMB: Double? = null
    // Starts at false, but when the key is absent, bit 7 of the mask stays set, so the reflective
    // path uses the constructor's own default instead.
    var isDefault: Boolean? = false
    var createdAt: String? = null
    var metadata: Any? = null
    var createdBy: String? = null
    // All bits start set. Bits 3 to 10 each stand for one defaultable parameter, thumbnailUrl
    // through createdBy, and are cleared when that key is read. A bit still set tells the
    // constructor to use its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For the three required keys, an explicit JSON null throws unexpectedNull here, while a
        // missing key throws missingProperty after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> versionNumber = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("versionNumber", "versionNumber", reader)

        2 -> imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
            "imageUrl", reader)

        3 -> {
          thumbnailUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          width = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          height = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          fileSizeMB = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          isDefault = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefault",
              "isDefault", reader)

          mask0 = mask0 and 0xffffff7f.toInt()
        }

        8 -> {
          createdAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }

        9 -> {
          metadata = nullableAnyAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }

        10 -> {
          createdBy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }

        -1 -> {
          // Unknown keys are skipped, name then value, so extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff807 is the mask with exactly bits 3 to 10 cleared, so every defaultable key was
    // present and the primary constructor can be called directly.
    if (mask0 == 0xfffff807.toInt()) {
      return WallpaperImage(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        versionNumber = versionNumber ?: throw Util.missingProperty("versionNumber",
            "versionNumber", reader),
        imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
        thumbnailUrl = thumbnailUrl,
        width = width,
        height = height,
        fileSizeMB = fileSizeMB,
        isDefault = isDefault!!,
        createdAt = createdAt,
        metadata = metadata,
        createdBy = createdBy
      )
    }
    // Example: a body with only id, versionNumber, imageUrl and thumbnailUrl leaves mask0 at
    // 0xfffffff7, so this path runs and the constructor fills width through createdBy from their
    // defaults. The trailing Int and marker parameters match the signature Kotlin generates for
    // constructors with default arguments.
    val localConstructor: Constructor<WallpaperImage> = this.constructorRef ?:
        WallpaperImage::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
        String::class.java, String::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, Double::class.javaObjectType,
        Boolean::class.javaPrimitiveType, String::class.java, Any::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      id ?: throw Util.missingProperty("id", "id", reader),
      versionNumber ?: throw Util.missingProperty("versionNumber", "versionNumber", reader),
      imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
      thumbnailUrl,
      width,
      height,
      fileSizeMB,
      isDefault,
      createdAt,
      metadata,
      createdBy,
      mask0,
      null
    )
  }

  /**
   * Writes the same eleven keys as the options list, in the same order, each through the adapter
   * that fromJson uses for it.
   */
  override fun toJson(writer: JsonWriter, value_: WallpaperImage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("versionNumber")
    intAdapter.toJson(writer, value_.versionNumber)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("thumbnailUrl")
    nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value_.width)
    writer.name("height")
    nullableIntAdapter.toJson(writer, value_.height)
    writer.name("fileSizeMB")
    nullableDoubleAdapter.toJson(writer, value_.fileSizeMB)
    writer.name("isDefault")
    booleanAdapter.toJson(writer, value_.isDefault)
    writer.name("createdAt")
    nullableStringAdapter.toJson(writer, value_.createdAt)
    writer.name("metadata")
    nullableAnyAdapter.toJson(writer, value_.metadata)
    writer.name("createdBy")
    nullableStringAdapter.toJson(writer, value_.createdBy)
    writer.endObject()
  }
}
