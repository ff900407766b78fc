/*
 * Reads and writes UpdateCoupleCollectionRequest JSON objects with the keys title, description and
 * emoji, using a single nullable string adapter. fromJson tracks which keys were seen in a bit
 * mask. With all three present it calls the constructor directly; otherwise it invokes the
 * default-arguments constructor by reflection so that absent properties fall back to null. Unknown
 * keys are skipped, and toJson emits all three keys in the same order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateCoupleCollectionRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<UpdateCoupleCollectionRequest>() {
    /**
     * selectName returns index 0, 1 or 2 in this order, matching the when branches below.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("title", "description", "emoji")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Filled on the first partial object and reused afterwards. Volatile so that other threads see
     * the stored constructor.
     */
    @Volatile private var constructorRef: Constructor<UpdateCoupleCollectionRequest>? = null

    /**
     * 51 is 21 characters for the prefix, plus 29 for the class name, plus 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("UpdateCoupleCollectionRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateCoupleCollectionRequest {
        var title: String? = null
        var description: String? = null
        var emoji: String? = null
        // Bits 0x1, 0x2 and 0x4 stay set for title, description and emoji until that key is read,
        // even when its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000001.inv()
                }
                1 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000002.inv()
                }
                2 -> {
                    emoji = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0000004.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with its three low bits cleared, so all keys were present. An object
        // holding only emoji gives 0xfffffffb, and its bits 0x3 tell the reflective constructor to
        // default title and description.
        if (mask0 == 0xfffffff8.toInt()) {
            return UpdateCoupleCollectionRequest(
                    title = title,
                    description = description,
                    emoji = emoji
            )
        } else {
            // Looks up the constructor that takes three strings, the int mask and the marker.
            // newInstance below passes mask0 for the mask and null for the marker.
            val localConstructor =
                    constructorRef
                            ?: UpdateCoupleCollectionRequest::class.java.getDeclaredConstructor(
                                            String::class.java,
                                            String::class.java,
                                            String::class.java,
                                            Int::class.javaPrimitiveType,
                                            Util.DEFAULT_CONSTRUCTOR_MARKER
                                    )
                                    .also { constructorRef = it }
            return localConstructor.newInstance(title, description, emoji, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpdateCoupleCollectionRequest?) {
        // A null request cannot be written by this adapter; wrapping it with nullSafe() handles
        // that case.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three names are written even for null values, so the writer's serializeNulls setting
        // decides whether the nulls appear.
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("emoji")
        nullableStringAdapter.toJson(writer, value_.emoji)
        writer.endObject()
    }
}
