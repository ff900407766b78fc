/*
 * Converts AddCoupleCollectionItemRequest to and from JSON objects for Moshi. fromJson reads keys
 * in any order into locals and records in a bit mask which optional properties appeared. It then
 * builds the object either through the plain constructor or through Kotlin's default-argument
 * constructor, so absent properties keep their declared defaults. toJson writes every property
 * back under the same names. The delegate adapters for each property type are resolved once, from
 * the Moshi instance passed in.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddCoupleCollectionItemRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddCoupleCollectionItemRequest>() {
    /**
     * The key order here fixes the indices that selectName returns, from 0 for title to 6 for
     * data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle",
            "imageUrl", "externalUrl", "note", "rating", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "subtitle")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "rating")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "data")

    /**
     * Caches the reflected default-argument constructor so the lookup happens once rather than on
     * every parse that needs it; volatile makes the stored value visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<AddCoupleCollectionItemRequest>? = null

    override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("AddCoupleCollectionItemRequest").append(')') }

    override fun fromJson(reader: JsonReader): AddCoupleCollectionItemRequest {
        var title: String? = null
        var subtitle: String? = null
        var imageUrl: String? = null
        var externalUrl: String? = null
        var note: String? = null
        var rating: Int? = null
        var `data`: Map<String, Any>? = null
        // Starts with every bit set; each optional property found clears its own bit, bit 1 for
        // subtitle up to bit 6 for data, while bit 0 for title is never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for title throws here; a title that is absent
                    // altogether throws later as a missing property.
                    title = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("title", "title", reader)
                  }
                1 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // overrides the default rather than falling back to it.
                    mask0 = mask0 and 0xfffffffd.toInt()
                 }
                2 -> {
                    imageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                  }
                3 -> {
                    externalUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                  }
                4 -> {
                    note = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                  }
                5 -> {
                    rating = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                  }
                6 -> {
                    `data` = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                  }
            }
        }
        reader.endObject()
        // This is equal only when all six optional keys were present, since 0xffffff81 has just
        // bits 1 to 6 cleared; then every argument is known and the plain constructor is used.
        if (mask0 == 0xffffff81.toInt()) {
            return AddCoupleCollectionItemRequest(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                subtitle = subtitle,
                imageUrl = imageUrl,
                externalUrl = externalUrl,
                note = note,
                rating = rating,
                `data` = `data`,
            )
          }
        // Example: a body with only title and rating leaves mask0 at 0xffffffdf, so bits 1 to 4
        // and 6 stay set, and subtitle, imageUrl, externalUrl, note and data take their declared
        // defaults.
        val localConstructor: Constructor<AddCoupleCollectionItemRequest> = constructorRef ?:
                AddCoupleCollectionItemRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaObjectType, Map::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        // Passes the mask after the seven values, and null for the marker parameter, matching the
        // parameter list looked up above.
        return localConstructor.newInstance(
            title ?: throw Util.missingProperty("title", "title", reader),
            subtitle,
            imageUrl,
            externalUrl,
            note,
            rating,
            `data`,
            mask0,
            null,
        )
    }

    /**
     * Every property is written, nulls included; whether null members actually appear in the
     * output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: AddCoupleCollectionItemRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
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
        writer.name("data")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.`data`)
        writer.endObject()
    }
}
