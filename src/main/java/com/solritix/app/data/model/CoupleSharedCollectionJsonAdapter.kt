/*
 * Converts CoupleSharedCollection objects to and from JSON objects with Moshi. Each field's value
 * goes through a per-type adapter that is fetched from the Moshi instance at construction. Reading
 * matches keys against a fixed option table and holds each recognized value in a local variable,
 * then builds the object once the closing brace is consumed. Two JSON keys differ from the
 * property names: "contentType" feeds type and "_count" feeds count. Writing emits the same ten
 * keys, in the same order, that reading recognizes.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CoupleSharedCollectionJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoupleSharedCollection>() {
    /**
     * The position of each name here is the branch number used in fromJson, so reordering or
     * inserting names means renumbering those branches; for example "contentType" sits at index 2
     * and is read into type.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "coupleId", "contentType",
            "title", "description", "emoji", "isArchived", "createdAt", "createdBy", "_count")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Shared by description and emoji; a JSON null read through it is kept as null rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isArchived")

    private val nullableCoupleMemberUserAdapter: JsonAdapter<CoupleMemberUser?> =
            moshi.adapter(CoupleMemberUser::class.java, emptySet(), "createdBy")

    private val nullableCollectionItemCountAdapter: JsonAdapter<CollectionItemCount?> =
            moshi.adapter(CollectionItemCount::class.java, emptySet(), "count")

    public override fun toString(): String = buildString(44) { append("GeneratedJsonAdapter(").append("CoupleSharedCollection").append(')') }

    /**
     * Fields may arrive in any order and are held in nullable locals until the end; if the same
     * key appears twice, the later value overwrites the earlier one.
     */
    public override fun fromJson(reader: JsonReader): CoupleSharedCollection {
        var id: String? = null
        var coupleId: String? = null
        var type: String? = null
        var title: String? = null
        var description: String? = null
        var emoji: String? = null
        var isArchived: Boolean? = null
        var createdAt: String? = null
        var createdBy: CoupleMemberUser? = null
        var count: CollectionItemCount? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A required field given as an explicit JSON null fails here at once, naming
                    // both the property and the JSON key; an absent key is only detected after the
                    // object ends.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> {
                    coupleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coupleId",
                            "coupleId", reader)
                }
                2 -> {
                    type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                            "contentType", reader)
                }
                3 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                }
                4 -> {
                    // An absent key and an explicit null both leave this local null.
                    description = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    emoji = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    isArchived = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isArchived",
                            "isArchived", reader)
                }
                7 -> {
                    createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                            "createdAt", reader)
                }
                8 -> {
                    createdBy = nullableCoupleMemberUserAdapter.fromJson(reader)
                }
                9 -> {
                    count = nullableCollectionItemCountAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Missing required keys are reported only here, in constructor order, so a payload lacking
        // both title and id reports id.
        return CoupleSharedCollection(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            coupleId = coupleId ?: throw Util.missingProperty("coupleId", "coupleId", reader),
            type = type ?: throw Util.missingProperty("type", "contentType", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description,
            emoji = emoji,
            isArchived = isArchived ?: throw Util.missingProperty("isArchived", "isArchived",
                reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            createdBy = createdBy,
            count = count,
        )
    }

    /**
     * Refuses a null value instead of writing JSON null; callers that may pass null need the
     * adapter wrapped with nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: CoupleSharedCollection?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("coupleId")
        stringAdapter.toJson(writer, value_.coupleId)
        // The type property goes out under "contentType", the same key fromJson reads it from.
        writer.name("contentType")
        stringAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("emoji")
        nullableStringAdapter.toJson(writer, value_.emoji)
        writer.name("isArchived")
        booleanAdapter.toJson(writer, value_.isArchived)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("createdBy")
        nullableCoupleMemberUserAdapter.toJson(writer, value_.createdBy)
        // Written under "_count" to match options index 9; null values of the four nullable fields
        // are passed to their adapters like any other value, not omitted here.
        writer.name("_count")
        nullableCollectionItemCountAdapter.toJson(writer, value_.count)
        writer.endObject()
    }
}
