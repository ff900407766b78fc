/*
 * Converts UpdateCoupleMemoryRequest to and from a JSON object with seven optional properties
 * through Moshi. Reading matches each name against a fixed option table, hands values to a string
 * adapter or a string-list adapter, and records in a bitmask which properties appeared. When all
 * seven appeared, the normal constructor builds the object; otherwise a reflected defaults
 * constructor, cached after lookup, takes the mask so absent properties get their declared
 * defaults. Writing emits every property in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateCoupleMemoryRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateCoupleMemoryRequest>() {
    /**
     * The positions here are the indices selectName returns, so the when branches and mask bits in
     * fromJson depend on this order; reordering names without updating both breaks decoding.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "description",
        "mediaUrl",
        "thumbnailUrl",
        "memoryDate",
        "images",
        "linkedWallpaperId"
    )

    /**
     * One adapter serves all six string properties, though only the first name is passed.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "title"
    )

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "images"
    )

    /**
     * Set on the first decode that lacks a property and reused afterwards, so the reflective
     * lookup is not repeated.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateCoupleMemoryRequest>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("UpdateCoupleMemoryRequest").append(')')
    }

    @Suppress("UNCHECKED_CAST", "OVERRIDE_DEPRECATION")
    override fun fromJson(reader: JsonReader): UpdateCoupleMemoryRequest {
        var title: String? = null
        var description: String? = null
        var mediaUrl: String? = null
        var thumbnailUrl: String? = null
        var memoryDate: String? = null
        var images: List<String>? = null
        var linkedWallpaperId: String? = null
        // Starts with every bit set, and each property read clears bits 0 to 6 in option order, so
        // a bit still set marks a property absent from the JSON. An explicit JSON null still
        // clears its bit and passes null instead of the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName consumes the name, and skipValue consumes
                    // its value, even a nested object or array.
                    reader.skipValue()
                }

                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    mediaUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    memoryDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }

                5 -> {
                    images = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }

                6 -> {
                    linkedWallpaperId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
            }
        }
        reader.endObject()
        // -1 with the low seven bits cleared is 0xffffff80, so every property was present; JSON
        // holding only title leaves 0xfffffffe and takes the reflective path.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return UpdateCoupleMemoryRequest(
                title = title,
                description = description,
                mediaUrl = mediaUrl,
                thumbnailUrl = thumbnailUrl,
                memoryDate = memoryDate,
                images = images,
                linkedWallpaperId = linkedWallpaperId,
            )
        }
        // Reflectively invoke the synthetic defaults constructor with the parameters present in the JSON
        val localConstructor = this.constructorRef ?:
            UpdateCoupleMemoryRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                List::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
        // The trailing mask and null marker match the Kotlin defaults constructor signature, and
        // set bits select parameters that take their declared defaults.
        return localConstructor.newInstance(
                title,
                description,
                mediaUrl,
                thumbnailUrl,
                memoryDate,
                images,
                linkedWallpaperId,
                mask0,
                null
            )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateCoupleMemoryRequest?) {
        // A null request is rejected; callers needing nullable output wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        // Null properties are passed on too, and whether they appear as JSON null depends on the
        // writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.title)

        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)

        writer.name("mediaUrl")
        nullableStringAdapter.toJson(writer, value_.mediaUrl)

        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)

        writer.name("memoryDate")
        nullableStringAdapter.toJson(writer, value_.memoryDate)

        writer.name("images")
        nullableListOfStringAdapter.toJson(writer, value_.images)

        writer.name("linkedWallpaperId")
        nullableStringAdapter.toJson(writer, value_.linkedWallpaperId)

        writer.endObject()
    }
}
