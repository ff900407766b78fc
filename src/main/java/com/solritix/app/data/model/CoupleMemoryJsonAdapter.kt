/*
 * Converts CoupleMemory objects to and from JSON with Moshi. Reading matches each key against a
 * fixed name table and hands the value to a delegate adapter built once from the Moshi instance.
 * It also records in a bit mask which defaulted properties appeared. That mask decides between the
 * primary constructor and a cached reflective constructor that fills in defaults. Writing emits
 * all fifteen keys in one fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoupleMemoryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoupleMemory>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow this order; for example "images" is 8 and "linkedWallpaper" is 14.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "coupleId",
        "type", "title", "description", "mediaUrl", "thumbnailUrl", "imageUrl", "images", "memoryDate",
        "metadata", "createdAt", "createdBy", "linkedWallpaperId", "linkedWallpaper")

    /**
     * Serves every required string property (id, coupleId, type, title, createdAt), not only id; a
     * JSON null read through it comes back as null, which fromJson turns into an unexpectedNull
     * error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Shared by all optional string properties, so a JSON null simply leaves the local as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "images")

    /**
     * Metadata is read as untyped JSON, so its runtime type follows the value's shape: map, list,
     * string, number or boolean.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "metadata")

    private val nullableCoupleMemberUserAdapter: JsonAdapter<CoupleMemberUser?> =
        moshi.adapter(CoupleMemberUser::class.java, emptySet(), "createdBy")

    private val nullableLinkedWallpaperSummaryAdapter: JsonAdapter<LinkedWallpaperSummary?> =
        moshi.adapter(LinkedWallpaperSummary::class.java, emptySet(), "linkedWallpaper")

    /**
     * Holds the default-filling constructor after its first lookup; concurrent first calls may
     * each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<CoupleMemory>? = null

    /**
     * Capacity 34 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 12
     * for "CoupleMemory" and 1 for ")".
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CoupleMemory").append(')')
    }

    /**
     * When a key repeats, the later value overwrites the earlier one. Required strings fail on an
     * explicit null as soon as they are read, but fail on absence only after the object closes.
     */
    override fun fromJson(reader: JsonReader): CoupleMemory {
        var localId: String? = null
        var localCoupleId: String? = null
        var localType: String? = null
        var localTitle: String? = null
        var localDescription: String? = null
        var localMediaUrl: String? = null
        var localThumbnailUrl: String? = null
        var localImageUrl: String? = null
        var localImages: List<String>? = null
        var localMemoryDate: String? = null
        var localMetadata: Any? = null
        var localCreatedAt: String? = null
        var localCreatedBy: CoupleMemberUser? = null
        var localLinkedWallpaperId: String? = null
        var localLinkedWallpaper: LinkedWallpaperSummary? = null
        // Starts with every bit set; bit n stands for constructor parameter n, and a cleared bit
        // means that parameter came from JSON instead of its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are dropped together with their whole value, nested objects
                    // included, so extra fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    localId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    localCoupleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coupleId",
                            "coupleId", reader)
                }
                2 -> {
                    localType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                }
                3 -> {
                    localTitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                }
                4 -> {
                    localDescription = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    localMediaUrl = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    localThumbnailUrl = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    localImageUrl = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    // images is non-null but has a default, so an explicit null fails here while a
                    // missing key leaves its bit set for the default.
                    localImages = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
                            "images", reader)
                    // Clears bit 8 (0x100), the parameter position of images.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> localMemoryDate = nullableStringAdapter.fromJson(reader)
                10 -> {
                    localMetadata = nullableAnyAdapter.fromJson(reader)
                }
                11 -> {
                    localCreatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                            "createdAt", reader)
                }
                12 -> {
                    localCreatedBy = nullableCoupleMemberUserAdapter.fromJson(reader)
                }
                13 -> {
                    localLinkedWallpaperId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 13 (0x2000); an explicit null still counts as present, so the
                    // property gets null rather than its default.
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    localLinkedWallpaper = nullableLinkedWallpaperSummaryAdapter.fromJson(reader)
                    // Clears bit 14 (0x4000) in the same way for linkedWallpaper.
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Every defaulted property was present, so the primary constructor can be used directly.
        if (mask0 == 0xffff9eff.toInt()) {
            return CoupleMemory(
                id = localId ?: throw Util.missingProperty("id", "id", reader),
                coupleId = localCoupleId ?: throw Util.missingProperty("coupleId", "coupleId", reader),
                type = localType ?: throw Util.missingProperty("type", "type", reader),
                title = localTitle ?: throw Util.missingProperty("title", "title", reader),
                description = localDescription,
                mediaUrl = localMediaUrl,
                thumbnailUrl = localThumbnailUrl,
                imageUrl = localImageUrl,
                images = localImages as List<String>,
                memoryDate = localMemoryDate,
                metadata = localMetadata,
                createdAt = localCreatedAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                createdBy = localCreatedBy,
                linkedWallpaperId = localLinkedWallpaperId,
                linkedWallpaper = localLinkedWallpaper,
            )
        }
        // The signature is the fifteen property types followed by an Int mask and a marker,
        // matching Kotlin's default-argument constructor; it is looked up once and then reused.
        val localConstructor: Constructor<CoupleMemory> = this.constructorRef ?:
                CoupleMemory::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, List::class.java, String::class.java,
                Any::class.java, String::class.java, CoupleMemberUser::class.java, String::class.java,
                LinkedWallpaperSummary::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Parameters whose mask bit is still set get their declared default, so the nulls passed
        // for absent fields are ignored, and the last null fills the marker slot. A missing
        // required property still throws missingProperty here.
        return localConstructor.newInstance(
            localId ?: throw Util.missingProperty("id", "id", reader),
            localCoupleId ?: throw Util.missingProperty("coupleId", "coupleId", reader),
            localType ?: throw Util.missingProperty("type", "type", reader),
            localTitle ?: throw Util.missingProperty("title", "title", reader),
            localDescription,
            localMediaUrl,
            localThumbnailUrl,
            localImageUrl,
            localImages,
            localMemoryDate,
            localMetadata,
            localCreatedAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            localCreatedBy,
            localLinkedWallpaperId,
            localLinkedWallpaper,
            mask0,
            null,
        )
    }

    /**
     * Writes all fifteen keys in declaration order; whether a null optional is emitted depends on
     * the writer's serializeNulls setting. A null value is rejected outright.
     */
    override fun toJson(writer: JsonWriter, value_: CoupleMemory?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("coupleId")
        stringAdapter.toJson(writer, value_.coupleId)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("mediaUrl")
        nullableStringAdapter.toJson(writer, value_.mediaUrl)
        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("images")
        listOfStringAdapter.toJson(writer, value_.images)
        writer.name("memoryDate")
        nullableStringAdapter.toJson(writer, value_.memoryDate)
        writer.name("metadata")
        nullableAnyAdapter.toJson(writer, value_.metadata)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("createdBy")
        nullableCoupleMemberUserAdapter.toJson(writer, value_.createdBy)
        writer.name("linkedWallpaperId")
        nullableStringAdapter.toJson(writer, value_.linkedWallpaperId)
        writer.name("linkedWallpaper")
        nullableLinkedWallpaperSummaryAdapter.toJson(writer, value_.linkedWallpaper)
        writer.endObject()
    }
}
