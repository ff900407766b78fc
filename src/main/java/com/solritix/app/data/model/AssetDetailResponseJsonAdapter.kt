/*
 * Converts AssetDetailResponse to and from JSON with Moshi, using one delegate adapter per
 * property type, each built once when this adapter is constructed. fromJson reads every known key
 * into a local variable and rejects a JSON null for any non-null property. It then builds the
 * object with a plain constructor call, or through a cached reflective constructor when viewCount
 * never appeared. toJson writes all 28 properties through the same delegates. Each name's index in
 * options must match its branch in fromJson's when.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AssetDetailResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AssetDetailResponse>() {
  /**
   * selectName returns a name's index in this list, so index 0 is "id" and 27 is
   * "isFollowingCreator"; adding, removing or reordering a name shifts every when branch after it
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "slug",
      "description", "tags", "category", "thumbnailUrl", "previewUrl", "format", "width", "height",
      "accessLevel", "priceKES", "isNsfw", "isSpoiler", "requiresAgeConfirm", "downloadCount",
      "likeCount", "viewCount", "favouriteCount", "publishedAt", "createdAt", "creator", "isLiked",
      "isFavourited", "canDownload", "accessReason", "isFollowingCreator")

  /**
   * Shared by every non-null String property, not just id; a JSON null read through it comes back
   * as null, which fromJson turns into an unexpectedNull error. The trailing string only names a
   * field for Moshi and does not limit which properties use the adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Resolves the same String type as stringAdapter; the difference is only in how its results are
   * used, since fromJson keeps its nulls for description, previewUrl, publishedAt and
   * accessReason.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "tags")

  private val productCategoryAdapter: JsonAdapter<ProductCategory> =
      moshi.adapter(ProductCategory::class.java, emptySet(), "category")

  /**
   * javaObjectType requests the boxed Integer so null can pass through; used for width, height and
   * viewCount.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "width")

  private val assetAccessLevelAdapter: JsonAdapter<AssetAccessLevel> =
      moshi.adapter(AssetAccessLevel::class.java, emptySet(), "accessLevel")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "priceKES")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isNsfw")

  /**
   * Primitive int delegate for downloadCount, likeCount and favouriteCount, whose nulls fromJson
   * rejects.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "downloadCount")

  private val nullableCreatorProfileAdapter: JsonAdapter<CreatorProfile?> =
      moshi.adapter(CreatorProfile::class.java, emptySet(), "creator")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isLiked")

  /**
   * Lazily filled cache for the constructor used by fromJson's fallback path; concurrent first
   * calls may each look it up and store an equivalent result, and Volatile makes the stored
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<AssetDetailResponse>? = null

  /**
   * The capacity 41 is exactly the result's length: 21 chars for "GeneratedJsonAdapter(", 19 for
   * "AssetDetailResponse" and 1 for ")".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AssetDetailResponse").append(')')
    }

  /**
   * Expects the reader at the start of a JSON object and consumes it through its end. Keys may
   * come in any order: a repeated key overwrites the earlier value and unknown keys are skipped. A
   * required key given as null fails at once, while a required key never seen fails only after
   * endObject.
   */
  override fun fromJson(reader: JsonReader): AssetDetailResponse {
    var id: String? = null
    var title: String? = null
    var slug: String? = null
    var description: String? = null
    var tags: List<String>? = null
    var category: ProductCategory? = null
    var thumbnailUrl: String? = null
    var previewUrl: String? = null
    var format: String? = null
    var width: Int? = null
    var height: Int? = null
    var accessLevel: AssetAccessLevel? = null
    var priceKES: Double? = null
    var isNsfw: Boolean? = null
    var isSpoiler: Boolean? = null
    var requiresAgeConfirm: Boolean? = null
    var downloadCount: Int? = null
    var likeCount: Int? = null
    var viewCount: Int? = null
    var favouriteCount: Int? = null
    var publishedAt: String? = null
    var createdAt: String? = null
    var creator: CreatorProfile? = null
    var isLiked: Boolean? = null
    var isFavourited: Boolean? = null
    var canDownload: Boolean? = null
    var accessReason: String? = null
    var isFollowingCreator: Boolean? = null
    // Starts with all 32 bits set; the only bit ever cleared is bit 18 (0x40000), which the
    // viewCount branch clears when the key is read, even when its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, the key "likeCount" maps to index 17 and is read through intAdapter, while a
      // key absent from options yields -1.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // unexpectedNull reports the property name, the JSON name and the reader's current path.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
            "title", reader)
        2 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        // Optional fields keep whatever the delegate returns, so an explicit null and an absent
        // key both leave null here.
        3 -> {
          description = nullableStringAdapter.fromJson(reader)
         }
        4 -> tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags",
            "tags", reader)
        5 -> category = productCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category", "category", reader)
        6 -> thumbnailUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
        7 -> {
          previewUrl = nullableStringAdapter.fromJson(reader)
         }
        8 -> format = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format",
            "format", reader)
        9 -> {
          width = nullableIntAdapter.fromJson(reader)
         }
        10 -> {
          height = nullableIntAdapter.fromJson(reader)
         }
        11 -> accessLevel = assetAccessLevelAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessLevel", "accessLevel", reader)
        12 -> {
          priceKES = nullableDoubleAdapter.fromJson(reader)
         }
        13 -> isNsfw = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNsfw",
            "isNsfw", reader)
        14 -> isSpoiler = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSpoiler",
            "isSpoiler", reader)
        15 -> requiresAgeConfirm = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresAgeConfirm", "requiresAgeConfirm", reader)
        // The reflective constructor takes these counters as primitive int, so a null here is an
        // error rather than a zero.
        16 -> downloadCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadCount", "downloadCount", reader)
        17 -> likeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likeCount",
            "likeCount", reader)
        18 -> {
          viewCount = nullableIntAdapter.fromJson(reader)
          // Clearing the bit records that viewCount was present, and this alone decides whether
          // fromJson can call the constructor directly below.
          mask0 = mask0 and 0x40000.inv()
        }
        19 -> favouriteCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favouriteCount", "favouriteCount", reader)
        20 -> {
          publishedAt = nullableStringAdapter.fromJson(reader)
         }
        21 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        22 -> {
          creator = nullableCreatorProfileAdapter.fromJson(reader)
         }
        23 -> {
          isLiked = nullableBooleanAdapter.fromJson(reader)
         }
        24 -> {
          isFavourited = nullableBooleanAdapter.fromJson(reader)
         }
        25 -> canDownload = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canDownload",
            "canDownload", reader)
        26 -> {
          accessReason = nullableStringAdapter.fromJson(reader)
         }
        27 -> {
          isFollowingCreator = nullableBooleanAdapter.fromJson(reader)
         }
      }
    }
    reader.endObject()
    // 0xfffbffff is -1 with bit 18 cleared, so this test holds only when the viewCount key was
    // seen, and the constructor then gets every value directly. Otherwise mask0 is still -1, and
    // the else branch passes it to Kotlin's synthetic defaults constructor. That constructor
    // substitutes the declared default for each parameter that has one and whose bit is set,
    // including viewCount.
    if (mask0 == 0xfffbffff.toInt()) {
      // All parameters with reflection-compatible argument types have values
      return AssetDetailResponse(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
          description = description,
          tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
          category = category ?: throw Util.missingProperty("category", "category", reader),
          thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnailUrl", reader),
          previewUrl = previewUrl,
          format = format ?: throw Util.missingProperty("format", "format", reader),
          width = width,
          height = height,
          accessLevel = accessLevel ?: throw Util.missingProperty("accessLevel", "accessLevel", reader),
          priceKES = priceKES,
          isNsfw = isNsfw ?: throw Util.missingProperty("isNsfw", "isNsfw", reader),
          isSpoiler = isSpoiler ?: throw Util.missingProperty("isSpoiler", "isSpoiler", reader),
          requiresAgeConfirm = requiresAgeConfirm ?: throw Util.missingProperty("requiresAgeConfirm", "requiresAgeConfirm", reader),
          downloadCount = downloadCount ?: throw Util.missingProperty("downloadCount",
              "downloadCount", reader),
          likeCount = likeCount ?: throw Util.missingProperty("likeCount", "likeCount", reader),
          viewCount = viewCount,
          favouriteCount = favouriteCount ?: throw Util.missingProperty("favouriteCount", "favouriteCount", reader),
          publishedAt = publishedAt,
          createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          creator = creator,
          isLiked = isLiked,
          isFavourited = isFavourited,
          canDownload = canDownload ?: throw Util.missingProperty("canDownload", "canDownload", reader),
          accessReason = accessReason,
          isFollowingCreator = isFollowingCreator
      )
    } else {
      // Reflection fallback for constructor default values for parameters with reflection-compatible argument types
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: AssetDetailResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          ProductCategory::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, AssetAccessLevel::class.java,
          Double::class.javaObjectType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, CreatorProfile::class.java,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaPrimitiveType,
          String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0, then null in the
      // DEFAULT_CONSTRUCTOR_MARKER slot. viewCount is passed as null here but is replaced because
      // its mask bit is set. An exception thrown inside the constructor arrives wrapped in
      // InvocationTargetException.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          slug ?: throw Util.missingProperty("slug", "slug", reader),
          description,
          tags ?: throw Util.missingProperty("tags", "tags", reader),
          category ?: throw Util.missingProperty("category", "category", reader),
          thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnailUrl", reader),
          previewUrl,
          format ?: throw Util.missingProperty("format", "format", reader),
          width,
          height,
          accessLevel ?: throw Util.missingProperty("accessLevel", "accessLevel", reader),
          priceKES,
          isNsfw ?: throw Util.missingProperty("isNsfw", "isNsfw", reader),
          isSpoiler ?: throw Util.missingProperty("isSpoiler", "isSpoiler", reader),
          requiresAgeConfirm ?: throw Util.missingProperty("requiresAgeConfirm", "requiresAgeConfirm", reader),
          downloadCount ?: throw Util.missingProperty("downloadCount", "downloadCount", reader),
          likeCount ?: throw Util.missingProperty("likeCount", "likeCount", reader),
          viewCount,
          favouriteCount ?: throw Util.missingProperty("favouriteCount", "favouriteCount", reader),
          publishedAt,
          createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
          creator,
          isLiked,
          isFavourited,
          canDownload ?: throw Util.missingProperty("canDownload", "canDownload", reader),
          accessReason,
          isFollowingCreator,
          mask0,
          null
      )
    }
  }

  /**
   * Writes the properties in the same order as the options table, each through the same delegate
   * that fromJson uses to read it.
   */
  override fun toJson(writer: JsonWriter, value_: AssetDetailResponse?) {
    if (value_ == null) {
      // Only a null top-level value is rejected. Nullable properties go through their nullable
      // delegates, and whether their null entries appear in the output depends on the writer's
      // serializeNulls setting.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("tags")
    listOfStringAdapter.toJson(writer, value_.tags)
    writer.name("category")
    productCategoryAdapter.toJson(writer, value_.category)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, value_.thumbnailUrl)
    writer.name("previewUrl")
    nullableStringAdapter.toJson(writer, value_.previewUrl)
    writer.name("format")
    stringAdapter.toJson(writer, value_.format)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value_.width)
    writer.name("height")
    nullableIntAdapter.toJson(writer, value_.height)
    writer.name("accessLevel")
    assetAccessLevelAdapter.toJson(writer, value_.accessLevel)
    writer.name("priceKES")
    nullableDoubleAdapter.toJson(writer, value_.priceKES)
    writer.name("isNsfw")
    booleanAdapter.toJson(writer, value_.isNsfw)
    writer.name("isSpoiler")
    booleanAdapter.toJson(writer, value_.isSpoiler)
    writer.name("requiresAgeConfirm")
    booleanAdapter.toJson(writer, value_.requiresAgeConfirm)
    writer.name("downloadCount")
    intAdapter.toJson(writer, value_.downloadCount)
    writer.name("likeCount")
    intAdapter.toJson(writer, value_.likeCount)
    writer.name("viewCount")
    nullableIntAdapter.toJson(writer, value_.viewCount)
    writer.name("favouriteCount")
    intAdapter.toJson(writer, value_.favouriteCount)
    writer.name("publishedAt")
    nullableStringAdapter.toJson(writer, value_.publishedAt)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("creator")
    nullableCreatorProfileAdapter.toJson(writer, value_.creator)
    writer.name("isLiked")
    nullableBooleanAdapter.toJson(writer, value_.isLiked)
    writer.name("isFavourited")
    nullableBooleanAdapter.toJson(writer, value_.isFavourited)
    writer.name("canDownload")
    booleanAdapter.toJson(writer, value_.canDownload)
    writer.name("accessReason")
    nullableStringAdapter.toJson(writer, value_.accessReason)
    writer.name("isFollowingCreator")
    nullableBooleanAdapter.toJson(writer, value_.isFollowingCreator)
    writer.endObject()
  }
}
