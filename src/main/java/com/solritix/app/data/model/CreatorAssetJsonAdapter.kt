/*
 * Converts CreatorAsset values to and from JSON objects through Moshi, handing each property to an
 * adapter for its type that is resolved once from the Moshi instance at construction. fromJson
 * walks the object's keys and matches each one by index against the options table. It stores each
 * decoded value in a local variable and clears bits in two masks for parameters that have defaults
 * and were seen. After the object closes, it calls either the primary constructor or the synthetic
 * defaults constructor, which is found by reflection once and cached in constructorRef. toJson
 * writes all thirty-six properties in one fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

/**
 * The Moshi argument is used only by the property initializers below to resolve nested adapters;
 * it is not stored as a property.
 */
class CreatorAssetJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreatorAsset>() {
    /**
     * The position of each name is the index that selectName returns, and fromJson's when branches
     * and mask bit numbers depend on it, so inserting or reordering a name shifts every later
     * branch and bit (index 32, isFavourited, maps to mask1 bit 0).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "creatorId", "title", "slug",
            "description", "tags", "category", "thumbnailUrl", "previewUrl", "downloadUrl", "format",
            "sizeMB", "width", "height", "accessLevel", "priceKES", "status", "moderationStatus",
            "moderationNote", "isNsfw", "isSpoiler", "requiresAgeConfirm", "downloadCount", "likeCount",
            "favouriteCount", "viewCount", "version", "publishedAt", "createdAt", "updatedAt", "creator",
            "isLiked", "isFavourited", "canDownload", "accessReason", "isFollowingCreator")

    /**
     * The trailing name is the first property that uses this adapter; the same instance also
     * decodes title, slug, thumbnailUrl, format and createdAt.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This resolves the same String type as stringAdapter, so JSON null comes back as null from
     * both, and only the ?: throw checks in fromJson make some strings required.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "creatorId")

    /**
     * Built as a parameterized List<String> type so Moshi picks a collection adapter whose
     * elements are decoded as strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    private val productCategoryAdapter: JsonAdapter<ProductCategory> =
            moshi.adapter(ProductCategory::class.java, emptySet(), "category")

    /**
     * javaObjectType asks for boxed Double, so this adapter can carry null; the same holds for the
     * boxed Int and Boolean adapters below.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "sizeMB")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "width")

    private val assetAccessLevelAdapter: JsonAdapter<AssetAccessLevel> =
            moshi.adapter(AssetAccessLevel::class.java, emptySet(), "accessLevel")

    private val nullableAssetStatusAdapter: JsonAdapter<AssetStatus?> =
            moshi.adapter(AssetStatus::class.java, emptySet(), "status")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isNsfw")

    /**
     * Int::class.java and Boolean::class.java on booleanAdapter name the JVM primitive types, and
     * these adapters back the counts and flags that fromJson requires to be non-null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "downloadCount")

    private val nullableCreatorProfileAdapter: JsonAdapter<CreatorProfile?> =
            moshi.adapter(CreatorProfile::class.java, emptySet(), "creator")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLiked")

    @Volatile
    private var constructorRef: Constructor<CreatorAsset>? = null

    /**
     * The capacity of 34 equals the result's length: 21 characters for "GeneratedJsonAdapter(", 12
     * for "CreatorAsset" and 1 for ')'.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CreatorAsset").append(')')
    }

    override fun fromJson(reader: JsonReader): CreatorAsset {
        var id: String? = null
        var creatorId: String? = null
        var title: String? = null
        var slug: String? = null
        var description: String? = null
        var tags: List<String>? = null
        var category: ProductCategory? = null
        var thumbnailUrl: String? = null
        var previewUrl: String? = null
        var downloadUrl: String? = null
        var format: String? = null
        var sizeMB: Double? = null
        var width: Int? = null
        var height: Int? = null
        var accessLevel: AssetAccessLevel? = null
        var priceKES: Double? = null
        var status: AssetStatus? = null
        var moderationStatus: String? = null
        var moderationNote: String? = null
        var isNsfw: Boolean? = null
        var isSpoiler: Boolean? = null
        var requiresAgeConfirm: Boolean? = null
        var downloadCount: Int? = null
        var likeCount: Int? = null
        var favouriteCount: Int? = null
        var viewCount: Int? = null
        var version: Int? = null
        var publishedAt: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var creator: CreatorProfile? = null
        var isLiked: Boolean? = null
        var isFavourited: Boolean? = null
        var canDownload: Boolean? = null
        var accessReason: String? = null
        var isFollowingCreator: Boolean? = null
        // A cleared bit marks a parameter with a default value that was present in the JSON.
        var mask0 = -1
        // mask1 covers parameters from index 32 on, with bit n standing for parameter 32 + n; its
        // upper bits stay set because only four parameters fall in that range.
        var mask1 = -1
        reader.beginObject()
        // A key that appears twice is simply decoded again, and the later value overwrites the
        // earlier one.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any name not in the table.
            when (reader.selectName(options)) {
                // A required key whose JSON value is null fails here with unexpectedNull; a
                // required key that is absent instead fails after the loop with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                // The bit is cleared even when the value is an explicit JSON null, so a present
                // null replaces the parameter's default and is not treated as absent.
                1 -> {
                    creatorId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                3 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
                        "slug", reader)
                // Nullable keys such as description, previewUrl, width, height, priceKES and
                // publishedAt clear no mask bit, so an absent key just leaves null in the local
                // and that null is passed on.
                4 -> description = nullableStringAdapter.fromJson(reader)
                5 -> tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags",
                        "tags", reader)
                6 -> category = productCategoryAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("category", "category", reader)
                7 -> thumbnailUrl = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
                8 -> previewUrl = nullableStringAdapter.fromJson(reader)
                9 -> {
                    downloadUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> format = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("format",
                        "format", reader)
                11 -> {
                    sizeMB = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> width = nullableIntAdapter.fromJson(reader)
                13 -> height = nullableIntAdapter.fromJson(reader)
                14 -> accessLevel = assetAccessLevelAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("accessLevel", "accessLevel", reader)
                15 -> priceKES = nullableDoubleAdapter.fromJson(reader)
                16 -> {
                    status = nullableAssetStatusAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    moderationStatus = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    moderationNote = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> isNsfw = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNsfw",
                        "isNsfw", reader)
                20 -> isSpoiler = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isSpoiler", "isSpoiler", reader)
                21 -> requiresAgeConfirm = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("requiresAgeConfirm", "requiresAgeConfirm",
                        reader)
                22 -> downloadCount = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("downloadCount", "downloadCount", reader)
                23 -> likeCount = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("likeCount", "likeCount", reader)
                24 -> {
                    favouriteCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 24).inv()
                }
                25 -> {
                    viewCount = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 25).inv()
                }
                26 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 26).inv()
                }
                27 -> publishedAt = nullableStringAdapter.fromJson(reader)
                28 -> createdAt = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("createdAt", "createdAt", reader)
                29 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 29).inv()
                }
                30 -> {
                    creator = nullableCreatorProfileAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 30).inv()
                }
                31 -> {
                    isLiked = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 31).inv()
                }
                // Parameter index 32 is past the 32 bits of mask0, so it moves to mask1 bit 0, and
                // the next three indices use bits 1 to 3.
                32 -> {
                    isFavourited = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 0).inv()
                }
                33 -> {
                    canDownload = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 1).inv()
                }
                34 -> {
                    accessReason = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 2).inv()
                }
                35 -> {
                    isFollowingCreator = nullableBooleanAdapter.fromJson(reader)
                    mask1 = mask1 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must also be skipped so that the reader stays on the next key;
                    // skipping only the name would make the next selectName read a value.
                    reader.skipValue()
                }
            }
        }
        // endObject checks that the object is fully consumed before any constructor is called, so
        // no instance is built from a half-read object.
        reader.endObject()
        // 0x18f8f5fd is -1 with bits 1, 9, 11, 16–18, 24–26 and 29–31 cleared, which are the
        // twelve defaulted parameters below index 32, and 0xfffffff0 has bits 0–3 cleared for the
        // four in mask1, so this branch runs only when all sixteen defaulted keys were read.
        if (mask0 == 0x18f8f5fd && mask1 == 0xfffffff0.toInt()) {
            // Every parameter with a default was present, so the primary constructor is enough.
            return CreatorAsset(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                creatorId = creatorId,
                title = title ?: throw Util.missingProperty("title", "title", reader),
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                description = description,
                tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
                category = category ?: throw Util.missingProperty("category", "category", reader),
                thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl",
                        "thumbnailUrl", reader),
                previewUrl = previewUrl,
                downloadUrl = downloadUrl,
                format = format ?: throw Util.missingProperty("format", "format", reader),
                sizeMB = sizeMB,
                width = width,
                height = height,
                accessLevel = accessLevel ?: throw Util.missingProperty("accessLevel", "accessLevel",
                        reader),
                priceKES = priceKES,
                status = status,
                moderationStatus = moderationStatus,
                moderationNote = moderationNote,
                isNsfw = isNsfw ?: throw Util.missingProperty("isNsfw", "isNsfw", reader),
                isSpoiler = isSpoiler ?: throw Util.missingProperty("isSpoiler", "isSpoiler", reader),
                requiresAgeConfirm = requiresAgeConfirm ?: throw Util.missingProperty("requiresAgeConfirm", "requiresAgeConfirm", reader),
                downloadCount = downloadCount ?: throw Util.missingProperty("downloadCount",
                        "downloadCount", reader),
                likeCount = likeCount ?: throw Util.missingProperty("likeCount", "likeCount", reader),
                favouriteCount = favouriteCount,
                viewCount = viewCount,
                version = version,
                publishedAt = publishedAt,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                updatedAt = updatedAt,
                creator = creator,
                isLiked = isLiked,
                isFavourited = isFavourited,
                canDownload = canDownload,
                accessReason = accessReason,
                isFollowingCreator = isFollowingCreator
            )
        }
        // Otherwise use the synthetic defaults constructor so missing parameters keep their defaults.
        val localConstructor: Constructor<CreatorAsset> = this.constructorRef
                ?: CreatorAsset::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    ProductCategory::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Double::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    AssetAccessLevel::class.java,
                    Double::class.javaObjectType,
                    AssetStatus::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    CreatorProfile::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    String::class.java,
                    Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
        // Each bit still set in the masks tells the synthetic constructor to substitute that
        // parameter's default, and the trailing null fills the marker slot; for example, if only
        // downloadUrl is missing, mask0 is 0x18f8f7fd with bit 9 still set, so the default
        // replaces the null downloadUrl local. Arguments are evaluated in order, so the first
        // missing required property in parameter order is the one reported.
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            creatorId,
            title ?: throw Util.missingProperty("title", "title", reader),
            slug ?: throw Util.missingProperty("slug", "slug", reader),
            description,
            tags ?: throw Util.missingProperty("tags", "tags", reader),
            category ?: throw Util.missingProperty("category", "category", reader),
            thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnailUrl", reader),
            previewUrl,
            downloadUrl,
            format ?: throw Util.missingProperty("format", "format", reader),
            sizeMB,
            width,
            height,
            accessLevel ?: throw Util.missingProperty("accessLevel", "accessLevel", reader),
            priceKES,
            status,
            moderationStatus,
            moderationNote,
            isNsfw ?: throw Util.missingProperty("isNsfw", "isNsfw", reader),
            isSpoiler ?: throw Util.missingProperty("isSpoiler", "isSpoiler", reader),
            requiresAgeConfirm ?: throw Util.missingProperty("requiresAgeConfirm", "requiresAgeConfirm", reader),
            downloadCount ?: throw Util.missingProperty("downloadCount", "downloadCount", reader),
            likeCount ?: throw Util.missingProperty("likeCount", "likeCount", reader),
            favouriteCount,
            viewCount,
            version,
            publishedAt,
            createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            updatedAt,
            creator,
            isLiked,
            isFavourited,
            canDownload,
            accessReason,
            isFollowingCreator,
            mask0,
            mask1,
            null
        )
    }

    /**
     * A null value is rejected here and not written as JSON null, so callers that need nulls must
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CreatorAsset?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table; whether a null-valued property
        // such as description appears as a JSON null or is left out depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("creatorId")
        nullableStringAdapter.toJson(writer, value.creatorId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value.tags)
        writer.name("category")
        productCategoryAdapter.toJson(writer, value.category)
        writer.name("thumbnailUrl")
        stringAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("previewUrl")
        nullableStringAdapter.toJson(writer, value.previewUrl)
        writer.name("downloadUrl")
        nullableStringAdapter.toJson(writer, value.downloadUrl)
        writer.name("format")
        stringAdapter.toJson(writer, value.format)
        writer.name("sizeMB")
        nullableDoubleAdapter.toJson(writer, value.sizeMB)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.name("accessLevel")
        assetAccessLevelAdapter.toJson(writer, value.accessLevel)
        writer.name("priceKES")
        nullableDoubleAdapter.toJson(writer, value.priceKES)
        writer.name("status")
        nullableAssetStatusAdapter.toJson(writer, value.status)
        writer.name("moderationStatus")
        nullableStringAdapter.toJson(writer, value.moderationStatus)
        writer.name("moderationNote")
        nullableStringAdapter.toJson(writer, value.moderationNote)
        writer.name("isNsfw")
        booleanAdapter.toJson(writer, value.isNsfw)
        writer.name("isSpoiler")
        booleanAdapter.toJson(writer, value.isSpoiler)
        writer.name("requiresAgeConfirm")
        booleanAdapter.toJson(writer, value.requiresAgeConfirm)
        writer.name("downloadCount")
        intAdapter.toJson(writer, value.downloadCount)
        writer.name("likeCount")
        intAdapter.toJson(writer, value.likeCount)
        writer.name("favouriteCount")
        nullableIntAdapter.toJson(writer, value.favouriteCount)
        writer.name("viewCount")
        nullableIntAdapter.toJson(writer, value.viewCount)
        writer.name("version")
        nullableIntAdapter.toJson(writer, value.version)
        writer.name("publishedAt")
        nullableStringAdapter.toJson(writer, value.publishedAt)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value.createdAt)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value.updatedAt)
        writer.name("creator")
        // The nested CreatorProfile is written as an embedded object by its own adapter, so its
        // layout is controlled there and not here.
        nullableCreatorProfileAdapter.toJson(writer, value.creator)
        writer.name("isLiked")
        nullableBooleanAdapter.toJson(writer, value.isLiked)
        writer.name("isFavourited")
        nullableBooleanAdapter.toJson(writer, value.isFavourited)
        writer.name("canDownload")
        nullableBooleanAdapter.toJson(writer, value.canDownload)
        writer.name("accessReason")
        nullableStringAdapter.toJson(writer, value.accessReason)
        writer.name("isFollowingCreator")
        nullableBooleanAdapter.toJson(writer, value.isFollowingCreator)
        // The object is closed only after all thirty-six names have been written; an exception
        // from any nested adapter leaves the writer with this object still open.
        writer.endObject()
    }
}
