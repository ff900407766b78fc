/*
 * Converts UpdateCoupleCollectionItemRequest to and from JSON objects with six optional keys using
 * Moshi. fromJson reads the keys in any order into local variables, skips unknown keys and records
 * in a bit mask which keys appeared. When all six appeared it calls the constructor directly;
 * otherwise it calls the Kotlin default-arguments constructor by reflection so that missing
 * properties take their declared defaults. toJson writes the same six keys in a fixed order. Both
 * directions share one string adapter and one nullable Int adapter taken from the Moshi instance
 * passed in.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateCoupleCollectionItemRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateCoupleCollectionItemRequest>() {
    /**
     * Option indexes 0 to 5 follow this key order and are what the when branches in fromJson
     * match, so reordering these names means reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "subtitle", "imageUrl", "externalUrl", "note", "rating")

    /**
     * Shared by all five string properties, both when reading and when writing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * Uses the boxed Int type so that a JSON null rating can be held as a Kotlin null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "rating")

    /**
     * Caches the reflective constructor after the first partial object. Volatile makes the stored
     * reference visible across threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UpdateCoupleCollectionItemRequest>? = null

    /**
     * Capacity 55 is the exact length: 21 characters for the prefix, 33 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("UpdateCoupleCollectionItemRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateCoupleCollectionItemRequest {
        var title: String? = null
        var subtitle: String? = null
        var imageUrl: String? = null
        var externalUrl: String? = null
        var note: String? = null
        var rating: Int? = null
        // All bits start set. Each key that is read clears its own bit, from title 0x1 up to
        // rating 0x20, so set bits mark properties absent from the JSON. An explicit JSON null
        // still clears the bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000004.inv()
                }
                3 -> {
                    externalUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000008.inv()
                }
                4 -> {
                    note = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000010.inv()
                }
                5 -> {
                    rating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000020.inv()
                }
            }
        }
        reader.endObject()
        // This value is -1 with the low six bits cleared, meaning every key was present. For
        // example, JSON holding only title and rating leaves 0xffffffde. Its set bits 0x1E send
        // subtitle, imageUrl, externalUrl and note to their defaults through the reflective
        // branch.
        if (mask0 == 0xffffffc0.toInt()) {
            return UpdateCoupleCollectionItemRequest(
                title = title,
                subtitle = subtitle,
                imageUrl = imageUrl,
                externalUrl = externalUrl,
                note = note,
                rating = rating,
            )
        } else {
            // The parameter types must match the default-arguments constructor exactly: five
            // strings, the boxed rating, the int mask and then the marker. newInstance passes
            // mask0 for the mask and null for the marker.
            val localConstructor = constructorRef ?: UpdateCoupleCollectionItemRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(title, subtitle, imageUrl, externalUrl, note,
                rating, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpdateCoupleCollectionItemRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in this fixed key order, null or not. A null goes through its
        // adapter as a JSON null, which the writer may drop when serializeNulls is off.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("imageUrl")
        nullableStringAdapter.toJson(writer, value_.imageUrl)
        writer.name("externalUrl")
        nullableStringAdapter.toJson(writer, value_.externalUrl)
        writer.name("note")
        nullableStringAdapter.toJson(writer, value_.note)
        writer.name("rating")
        nullableIntAdapter.toJson(writer, value_.rating)
        writer.endObject()
    }
}
