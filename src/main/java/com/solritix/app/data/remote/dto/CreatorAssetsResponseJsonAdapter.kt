/*
 * Converts between JSON objects and CreatorAssetsResponse for Moshi. fromJson reads only "assets"
 * and "pagination" and hands each value to a delegate adapter taken from the Moshi instance: one
 * for List<CreatorAssetSummary> and one for PaginationMeta. Both keys are required. A JSON null
 * throws inside the read loop, and a missing key throws after the object ends. toJson refuses a
 * null response and writes the two keys back in the same order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CreatorAssetsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreatorAssetsResponse>() {
    /**
     * Index 0 is assets and index 1 is pagination, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("assets", "pagination")

    /**
     * Types.newParameterizedType builds the List<CreatorAssetSummary> type at runtime, since a
     * class literal alone would lose the element type.
     */
    private val listOfCreatorAssetSummaryAdapter: JsonAdapter<List<CreatorAssetSummary>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CreatorAssetSummary::class.java),
        emptySet(), "assets")

    private val paginationMetaAdapter: JsonAdapter<PaginationMeta> =
        moshi.adapter(PaginationMeta::class.java, emptySet(), "pagination")

    /**
     * Capacity 43 is the exact length of the built string, counted as 21 + 21 + 1 characters.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CreatorAssetsResponse").append(')') }

    override fun fromJson(reader: JsonReader): CreatorAssetsResponse {
        var assets: List<CreatorAssetSummary>? = null
        var pagination: PaginationMeta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An empty array is accepted; only a JSON null value throws here.
                    assets = listOfCreatorAssetSummaryAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("assets", "assets", reader)
                }
                1 -> {
                    pagination = paginationMetaAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("pagination", "pagination", reader)
                }
            }
        }
        reader.endObject()
        // Presence is checked after endObject, so a missing key is reported only once the whole
        // object has been consumed.
        return CreatorAssetsResponse(
            assets = assets ?: throw Util.missingProperty("assets", "assets", reader),
            pagination = pagination ?: throw Util.missingProperty("pagination", "pagination", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CreatorAssetsResponse?) {
        // A null response is refused; wrap the adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assets")
        listOfCreatorAssetSummaryAdapter.toJson(writer, value_.assets)
        writer.name("pagination")
        paginationMetaAdapter.toJson(writer, value_.pagination)
        writer.endObject()
    }
}
