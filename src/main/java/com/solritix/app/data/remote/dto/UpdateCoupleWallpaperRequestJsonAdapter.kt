/*
 * Converts UpdateCoupleWallpaperRequest to and from JSON with Moshi, using one nested adapter per
 * property type. fromJson reads names in any order and records in a bitmask which optional
 * properties appeared. It then builds the object with the primary constructor when every optional
 * property appeared. Otherwise it uses the defaults constructor, found by reflection and cached in
 * constructorRef. toJson writes all ten properties in a fixed order, and imageUrl is the only
 * property that must be present and non-null when reading.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateCoupleWallpaperRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateCoupleWallpaperRequest>() {
    @Volatile
    private var constructorRef: Constructor<UpdateCoupleWallpaperRequest>? = null

    /**
     * selectName returns a name's position in this list, so this order must match the when cases
     * in fromJson; a name not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "imageUrl", "images", "defaultImage",
        "thumbnailUrl", "width", "height", "fileSizeMB", "metadata", "isPremium")

    /**
     * Shared by label, defaultImage and thumbnailUrl, and may yield null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "label")

    /**
     * Used only for imageUrl; a null it returns is turned into an error in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "imageUrl")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "images")

    /**
     * The boxed Integer type lets the value be null; width and height share this adapter.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "width")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "fileSizeMB")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "metadata")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPremium")

    override fun toString(): String {
        val builder = StringBuilder(50)
        builder.append("GeneratedJsonAdapter(").append("UpdateCoupleWallpaperRequest").append(')')
        return builder.toString()
    }

    /**
     * Each property starts as null and is overwritten only when its name appears, so a name
     * repeated in the JSON keeps its last value.
     */
    override fun fromJson(reader: JsonReader): UpdateCoupleWallpaperRequest {
        var label: String? = null
        var imageUrl: String? = null
        var images: List<String>? = null
        var defaultImage: String? = null
        var thumbnailUrl: String? = null
        var width: Int? = null
        var height: Int? = null
        var fileSizeMB: Double? = null
        var metadata: Map<String, Any>? = null
        var isPremium: Boolean? = null
        // Each cleared bit marks an optional property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // kept instead of being replaced by the declared default.
                    mask0 = mask0 and 0x1.inv()
                }
                // A present but null imageUrl fails here with unexpectedNull, while an absent one
                // fails later with missingProperty; it has no mask bit because it has no default.
                1 -> imageUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imageUrl", "imageUrl", reader)
                2 -> {
                    images = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    defaultImage = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    fileSizeMB = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    metadata = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    isPremium = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields in the JSON
                    // don't fail the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All optional properties were present, so the primary constructor can be used
        if (mask0 == -1022) {
            // Bits 0 and 2 to 9 make 0x3FD, or 1021, and bit 1 is never cleared, so mask0 is -1022
            // only when all nine optional properties appeared.
            return UpdateCoupleWallpaperRequest(
                label = label,
                imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
                images = images,
                defaultImage = defaultImage,
                thumbnailUrl = thumbnailUrl,
                width = width,
                height = height,
                fileSizeMB = fileSizeMB,
                metadata = metadata,
                isPremium = isPremium,
            )
        }
        // Otherwise the synthetic defaults constructor applies the declared defaults for missing properties
        val localConstructor: Constructor<UpdateCoupleWallpaperRequest> = this.constructorRef
            ?: UpdateCoupleWallpaperRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, List::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType, Map::class.java,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // For example, if only label is absent, bit 0 stays set and mask0 is -1021, so the
        // constructor takes label's declared default and the read values for the rest; the
        // trailing null fills the marker parameter.
        return localConstructor.newInstance(
            label,
            imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
            images,
            defaultImage,
            thumbnailUrl,
            width,
            height,
            fileSizeMB,
            metadata,
            isPremium,
            mask0,
            null,
        )
    }

    /**
     * A null request is refused here; callers that need to write null must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: UpdateCoupleWallpaperRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every name is written even when its value is null; whether a null field reaches the
        // output depends on the writer's serializeNulls setting.
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("imageUrl")
        stringAdapter.toJson(writer, value_.imageUrl)
        writer.name("images")
        nullableListOfStringAdapter.toJson(writer, value_.images)
        writer.name("defaultImage")
        nullableStringAdapter.toJson(writer, value_.defaultImage)
        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("fileSizeMB")
        nullableDoubleAdapter.toJson(writer, value_.fileSizeMB)
        writer.name("metadata")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.metadata)
        writer.name("isPremium")
        nullableBooleanAdapter.toJson(writer, value_.isPremium)
        writer.endObject()
    }
}
