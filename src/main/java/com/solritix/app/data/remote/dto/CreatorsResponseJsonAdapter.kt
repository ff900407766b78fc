/*
 * Converts CreatorsResponse to and from JSON with Moshi. The list goes to a List<CreatorProfile>
 * adapter and the page data to a PaginationMeta adapter, both built once in the constructor.
 * fromJson collects values by key in whatever order they arrive and skips unknown keys with their
 * values. It then requires both keys to have been seen. toJson writes items, then pagination.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CreatorProfile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreatorsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreatorsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("items", "pagination")

    /**
     * Types.newParameterizedType supplies the generic list type, so Moshi returns a list adapter
     * that decodes each element with its CreatorProfile adapter.
     */
    private val listOfCreatorProfileAdapter: JsonAdapter<List<CreatorProfile>> = moshi.adapter(Types.newParameterizedType(List::class.java, CreatorProfile::class.java), emptySet(), "items")
    private val paginationMetaAdapter: JsonAdapter<PaginationMeta> = moshi.adapter(PaginationMeta::class.java, emptySet(), "pagination")

    override fun toString(): String {
        return buildString(38) { append("GeneratedJsonAdapter(").append("CreatorsResponse").append(')') }
    }

    override fun fromJson(reader: JsonReader): CreatorsResponse {
        var items: List<CreatorProfile>? = null
        var pagination: PaginationMeta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key needs both its name and its value skipped, so the reader
                    // lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> items = listOfCreatorProfileAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                // Both fields reject an explicit null here, but an empty items array is accepted
                // and gives an empty list.
                1 -> pagination = paginationMetaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pagination", "pagination", reader)
            }
        }
        reader.endObject()
        // A key that never appeared leaves its slot null, so, for example, {"items": []} with no
        // pagination throws as a missing property.
        return CreatorsResponse(
            items = items ?: throw Util.missingProperty("items", "items", reader),
            pagination = pagination ?: throw Util.missingProperty("pagination", "pagination", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: CreatorsResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("items")
        listOfCreatorProfileAdapter.toJson(writer, value.items)
        writer.name("pagination")
        paginationMetaAdapter.toJson(writer, value.pagination)
        writer.endObject()
    }
}
