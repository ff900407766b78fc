/*
 * Converts CoupleSharedItem to and from a JSON object with Moshi. The delegate adapters are built
 * once from the Moshi instance, and both directions share them. fromJson reads keys in any order
 * into local nullable holders, matching each key by its position in options, and builds the item
 * only after the object closes. Required fields fail in two ways: at once when their value is an
 * explicit null, or after the loop when they never appeared. toJson writes all thirteen keys in a
 * fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoupleSharedItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoupleSharedItem>() {
    /**
     * The position of each name here must match the when branches in fromJson, because selectName
     * returns that index. For example, "rating" yields 7 and any unlisted key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "collectionId", "title",
        "subtitle", "imageUrl", "externalUrl", "note", "rating", "metadata", "isArchived",
        "position", "createdAt", "addedBy")

    /**
     * This one non-null String adapter is reused for id, collectionId, title and createdAt.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "subtitle")

    /**
     * javaObjectType requests the boxed Integer so that a JSON null can come back as null.
     * intAdapter below uses the primitive type and has no null to return.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "rating")

    /**
     * metadata has no fixed shape, so the Any adapter returns Moshi's generic structures, such as
     * maps, lists, strings, doubles and booleans.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "metadata")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isArchived")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "position")

    private val nullableCoupleMemberUserAdapter: JsonAdapter<CoupleMemberUser?> =
        moshi.adapter(CoupleMemberUser::class.java, emptySet(), "addedBy")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CoupleSharedItem").append(')')
    }

    override fun fromJson(reader: JsonReader): CoupleSharedItem {
        // Every holder starts null, so null after the loop means the key was never seen. A key
        // that appears twice keeps its last value.
        var id: String? = null
        var collectionId: String? = null
        var title: String? = null
        var subtitle: String? = null
        var imageUrl: String? = null
        var externalUrl: String? = null
        var note: String? = null
        var rating: Int? = null
        var metadata: Any? = null
        var isArchived: Boolean? = null
        var position: Int? = null
        var createdAt: String? = null
        var addedBy: CoupleMemberUser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped, both name and value, so extra fields in the
                    // payload do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A required field rejects an explicit null here, naming the field in the error,
                // instead of waiting for the missing-property check.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                1 -> collectionId = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("collectionId", "collectionId", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                // Optional fields accept JSON null and stay null when their key is absent.
                3 -> subtitle = nullableStringAdapter.fromJson(reader)
                4 -> imageUrl = nullableStringAdapter.fromJson(reader)
                5 -> externalUrl = nullableStringAdapter.fromJson(reader)
                6 -> note = nullableStringAdapter.fromJson(reader)
                7 -> rating = nullableIntAdapter.fromJson(reader)
                8 -> metadata = nullableAnyAdapter.fromJson(reader)
                9 -> isArchived = booleanAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("isArchived", "isArchived", reader)
                10 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                    "position", reader)
                11 -> createdAt = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("createdAt", "createdAt", reader)
                12 -> addedBy = nullableCoupleMemberUserAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Required fields are checked in argument order. For example,
        // {"id":"a","collectionId":"c"} fails on title, the first missing one.
        return CoupleSharedItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            collectionId = collectionId ?: throw Util.missingProperty("collectionId",
                "collectionId", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            subtitle = subtitle,
            imageUrl = imageUrl,
            externalUrl = externalUrl,
            note = note,
            rating = rating,
            metadata = metadata,
            isArchived = isArchived ?: throw Util.missingProperty("isArchived", "isArchived",
                reader),
            position = position ?: throw Util.missingProperty("position", "position", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            addedBy = addedBy,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CoupleSharedItem?) {
        // A null item is rejected rather than written. Callers that need null must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named, even when its value is null. Whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("collectionId")
        stringAdapter.toJson(writer, value_.collectionId)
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
        writer.name("metadata")
        nullableAnyAdapter.toJson(writer, value_.metadata)
        writer.name("isArchived")
        booleanAdapter.toJson(writer, value_.isArchived)
        writer.name("position")
        intAdapter.toJson(writer, value_.position)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("addedBy")
        nullableCoupleMemberUserAdapter.toJson(writer, value_.addedBy)
        writer.endObject()
    }
}
