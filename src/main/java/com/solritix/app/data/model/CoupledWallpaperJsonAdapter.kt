/*
 * Converts CoupledWallpaper objects to and from JSON with Moshi, using one child adapter per
 * property type. fromJson matches each name against a fixed option table and keeps each decoded
 * value in a local. It also records in a bitmask which properties with defaults appeared. When all
 * of them appeared, it calls the primary constructor. Otherwise it calls the Kotlin defaults
 * constructor, which is looked up by reflection and cached, so absent properties take their
 * declared defaults. toJson hands all seventeen properties to their adapters in the same fixed
 * order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only while the fields below are initialised, to resolve the child
 * adapters, and is not stored.
 */
class CoupledWallpaperJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoupledWallpaper>() {
  /**
   * selectName returns a name's index in this list, and the when branches match on that index.
   * Index i from 1 to 16 also owns bit i of mask0, so reordering this list means changing both the
   * branches and the bit constants.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "coupleId", "label",
      "source", "appAssetKey", "isArchived", "createdAt", "updatedAt", "addedBy", "images",
      "defaultImage", "isPremium", "subscriptionRequired", "userCanAccess", "imageCount",
      "currentVersion", "versionHistory")

  /**
   * Shared by id and createdAt, the two non-null string properties; nullableStringAdapter serves
   * the seven nullable string properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "coupleId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isArchived")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "images")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "imageCount")

  private val nullableWallpaperVersionAdapter: JsonAdapter<WallpaperVersion?> =
      moshi.adapter(WallpaperVersion::class.java, emptySet(), "currentVersion")

  private val nullableListOfWallpaperImageAdapter: JsonAdapter<List<WallpaperImage>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WallpaperImage::class.java),
      emptySet(), "versionHistory")

  @Volatile
  private var constructorRef: Constructor<CoupledWallpaper>? = null

  /**
   * The capacity of 38 is exactly the length of "GeneratedJsonAdapter(CoupledWallpaper)".
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CoupledWallpaper").append(')')
    }

  override fun fromJson(reader: JsonReader): CoupledWallpaper {
    // All bits start set, and each branch for a property with a default clears bit i for option
    // index i. For example, coupleId at index 1 clears bit 1 with 0xfffffffd. A bit still set
    // later tells the defaults constructor to use the declared default. id has no bit because it
    // has no default.
    var mask0 = -1
    var id: String? = null
    var coupleId: String? = null
    var label: String? = null
    var source: String? = null
    var appAssetKey: String? = null
    // These are only placeholders. If the name is absent, its bit stays set and the constructor
    // replaces false or 0 with the declared default.
    var isArchived: Boolean = false
    var createdAt: String? = null
    var updatedAt: String? = null
    var addedBy: String? = null
    var images: List<String>? = null
    var defaultImage: String? = null
    var isPremium: Boolean = false
    var subscriptionRequired: Boolean = false
    var userCanAccess: Boolean = false
    var imageCount: Int = 0
    var currentVersion: WallpaperVersion? = null
    var versionHistory: List<WallpaperImage>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // id must be present and non-null. A JSON null fails here, and a missing id fails later
          // with missingProperty. A repeated name simply overwrites the earlier value.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          coupleId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          label = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          appAssetKey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // The non-null properties (isArchived, createdAt, images, isPremium,
          // subscriptionRequired, userCanAccess, imageCount) turn a null result into an
          // unexpectedNull error. They may still be omitted, in which case their bit stays set and
          // the default applies.
          isArchived = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isArchived",
              "isArchived", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          updatedAt = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          addedBy = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          images = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
              "images", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          defaultImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium",
              "isPremium", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          subscriptionRequired = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("subscriptionRequired", "subscriptionRequired", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          userCanAccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userCanAccess",
              "userCanAccess", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          imageCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageCount",
              "imageCount", reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          currentVersion = nullableWallpaperVersionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          versionHistory = nullableListOfWallpaperImageAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffe0001 is -1 with bits 1 through 16 cleared, so all sixteen defaultable names were read.
    // The casts of createdAt and images below hold because those branches clear their bits only
    // after a non-null read.
    if (mask0 == 0xfffe0001.toInt()) {
      // Every property with a default was present, so the primary constructor can be called
      @Suppress("UNCHECKED_CAST")
      return CoupledWallpaper(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        coupleId = coupleId,
        label = label,
        source = source,
        appAssetKey = appAssetKey,
        isArchived = isArchived,
        createdAt = createdAt as String,
        updatedAt = updatedAt,
        addedBy = addedBy,
        images = images as List<String>,
        defaultImage = defaultImage,
        isPremium = isPremium,
        subscriptionRequired = subscriptionRequired,
        userCanAccess = userCanAccess,
        imageCount = imageCount,
        currentVersion = currentVersion,
        versionHistory = versionHistory
      )
    }

    // Reflectively invoke the synthetic defaults constructor (once initialized)
    var localConstructor: Constructor<CoupledWallpaper>? = this.constructorRef
    // The parameter types are the seventeen property types, followed by the Int mask and the
    // DefaultConstructorMarker that Kotlin appends to a defaults constructor. They must match the
    // primary constructor's order exactly, or getDeclaredConstructor throws NoSuchMethodException.
    if (localConstructor == null) {
      localConstructor = CoupledWallpaper::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, List::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, WallpaperVersion::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    }
    // Example: JSON with only id, createdAt and images clears bits 6 (0x40) and 9 (0x200), giving
    // mask0 = 0xfffffdbf. The constructor then uses defaults for the other fourteen defaultable
    // parameters and ignores the nulls and placeholders passed for them. The trailing null fills
    // the marker slot.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        coupleId,
        label,
        source,
        appAssetKey,
        isArchived,
        createdAt,
        updatedAt,
        addedBy,
        images,
        defaultImage,
        isPremium,
        subscriptionRequired,
        userCanAccess,
        imageCount,
        currentVersion,
        versionHistory,
        mask0,
        null
    )
  }

  /**
   * A null CoupledWallpaper is rejected here rather than written; wrapping the adapter with
   * nullSafe() is what allows null values.
   */
  override fun toJson(writer: JsonWriter, value_: CoupledWallpaper?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in the same order as the options table. Nullable properties are handed to
    // their adapters even when null, so whether a null is emitted depends on the writer's
    // settings.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("coupleId")
    nullableStringAdapter.toJson(writer, value_.coupleId)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value_.label)
    writer.name("source")
    nullableStringAdapter.toJson(writer, value_.source)
    writer.name("appAssetKey")
    nullableStringAdapter.toJson(writer, value_.appAssetKey)
    writer.name("isArchived")
    booleanAdapter.toJson(writer, value_.isArchived)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("updatedAt")
    nullableStringAdapter.toJson(writer, value_.updatedAt)
    writer.name("addedBy")
    nullableStringAdapter.toJson(writer, value_.addedBy)
    writer.name("images")
    listOfStringAdapter.toJson(writer, value_.images)
    writer.name("defaultImage")
    nullableStringAdapter.toJson(writer, value_.defaultImage)
    writer.name("isPremium")
    booleanAdapter.toJson(writer, value_.isPremium)
    writer.name("subscriptionRequired")
    booleanAdapter.toJson(writer, value_.subscriptionRequired)
    writer.name("userCanAccess")
    booleanAdapter.toJson(writer, value_.userCanAccess)
    writer.name("imageCount")
    intAdapter.toJson(writer, value_.imageCount)
    writer.name("currentVersion")
    nullableWallpaperVersionAdapter.toJson(writer, value_.currentVersion)
    writer.name("versionHistory")
    nullableListOfWallpaperImageAdapter.toJson(writer, value_.versionHistory)
    writer.endObject()
  }
}
