/*
 * Converts WallpaperVersion objects to and from JSON with Moshi. fromJson matches each key against
 * a fixed name list, reads the value with a per-type adapter, and records which optional keys
 * appeared in a bitmask. When every optional key appeared it calls the normal constructor.
 * Otherwise it calls a reflected defaults constructor, cached in constructorRef, so that absent
 * keys get the class defaults. toJson writes all ten keys in a fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WallpaperVersionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WallpaperVersion>() {
    /**
     * selectName returns a key's position in this list, and the when branches in fromJson depend
     * on that position, so reordering the names without the branches would put values into the
     * wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "versionNumber", "imageUrl", "thumbnailUrl", "width", "height", "fileSizeMB",
            "metadata", "createdBy", "createdAt")

    /**
     * Shared by the required keys id and imageUrl; if it yields null, fromJson raises
     * unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * javaPrimitiveType asks for the primitive int adapter, which suits versionNumber because it
     * is required and non-null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "versionNumber")

    /**
     * Shared by the optional string keys thumbnailUrl, createdBy and createdAt.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "thumbnailUrl")

    /**
     * javaObjectType asks for the boxed Integer adapter, so width and height can hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "width")

    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "fileSizeMB")

    /**
     * metadata has no fixed type, so whatever JSON value appears is read as a generic value.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java,
            emptySet(), "metadata")

    @Volatile
    private var constructorRef: Constructor<WallpaperVersion>? = null

    /**
     * The capacity of 38 is exactly the length of "GeneratedJsonAdapter(WallpaperVersion)": 21
     * plus 16 plus 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("WallpaperVersion").append(')')
    }

    override fun fromJson(reader: JsonReader): WallpaperVersion {
        // Each local stays null until its key is read, so after the loop a null required local
        // means the key was absent.
        var id: String? = null
        var versionNumber: Int? = null
        var imageUrl: String? = null
        var thumbnailUrl: String? = null
        var width: Int? = null
        var height: Int? = null
        var fileSizeMB: Double? = null
        var metadata: Any? = null
        var createdBy: String? = null
        var createdAt: String? = null
        // Each cleared bit marks an optional property that was present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Gives the key's index in options, or -1 for a key not in the list.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required key fails here with unexpectedNull, while
                // an absent key fails later with missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> versionNumber = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("versionNumber", "versionNumber", reader)
                2 -> imageUrl = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("imageUrl", "imageUrl", reader)
                3 -> {
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // replaces the class default and is not treated as absent.
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    fileSizeMB = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    metadata = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    createdBy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, including any nested objects or arrays, so
                    // the reader ends up at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 3 to 9 of -1 removes 8+16+32+64+128+256+512 = 1016, which leaves -1017.
        // Any optional key that stays absent keeps its bit set, so the value differs.
        if (mask0 == -1017) {
            // All optional properties were present, so no defaults are needed.
            return WallpaperVersion(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                versionNumber = versionNumber ?: throw Util.missingProperty("versionNumber",
                        "versionNumber", reader),
                imageUrl = imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
                thumbnailUrl = thumbnailUrl,
                width = width,
                height = height,
                fileSizeMB = fileSizeMB,
                metadata = metadata,
                createdBy = createdBy,
                createdAt = createdAt,
            )
        } else {
            // Use the synthetic defaults constructor so absent properties get their default values.
            val localConstructor: Constructor<WallpaperVersion> = this.constructorRef
                    ?: WallpaperVersion::class.java.getDeclaredConstructor(String::class.java,
                            Int::class.javaPrimitiveType, String::class.java, String::class.java,
                            Int::class.javaObjectType, Int::class.javaObjectType,
                            Double::class.javaObjectType, Any::class.java, String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask is passed as the extra int argument, and its set bits tell the defaults
            // constructor which arguments to replace with defaults. For example, if only width was
            // absent, bit 4 stays set and width takes its default. The trailing null fills the
            // marker parameter.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                versionNumber ?: throw Util.missingProperty("versionNumber", "versionNumber",
                        reader),
                imageUrl ?: throw Util.missingProperty("imageUrl", "imageUrl", reader),
                thumbnailUrl,
                width,
                height,
                fileSizeMB,
                metadata,
                createdBy,
                createdAt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: WallpaperVersion?) {
        if (value_ == null) {
            // Null is rejected here. Nullable values must go through a nullSafe wrapper, which
            // handles null before calling this method.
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
        // The nullable adapters take null values, so optional properties are still passed to the
        // writer under their key.
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("fileSizeMB")
        nullableDoubleAdapter.toJson(writer, value_.fileSizeMB)
        writer.name("metadata")
        nullableAnyAdapter.toJson(writer, value_.metadata)
        writer.name("createdBy")
        nullableStringAdapter.toJson(writer, value_.createdBy)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
