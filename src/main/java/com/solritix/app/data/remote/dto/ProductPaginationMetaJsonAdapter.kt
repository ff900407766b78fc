/*
 * Reads and writes ProductPaginationMeta objects with Moshi's streaming API. Each recognised key
 * is stored in a nullable local, and the object is built only after the closing brace. Unknown
 * keys are skipped. A JSON null or an absent key for any of the five fields throws, naming that
 * field. toJson writes all five fields in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ProductPaginationMetaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductPaginationMeta>() {
    public override fun toString(): String = "GeneratedJsonAdapter(${"ProductPaginationMeta"})"

    /**
     * The index of each name here is the branch number in fromJson, so "page" is 0 and
     * "hasPreviousPage" is 4; changing this list means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("page", "pageSize",
            "totalPages", "hasNextPage", "hasPreviousPage")

    /**
     * One int adapter serves page, pageSize and totalPages; "page" only labels the lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "page")

    /**
     * Shared by hasNextPage and hasPreviousPage.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "hasNextPage")

    public override fun fromJson(reader: JsonReader): ProductPaginationMeta {
        var page: Int? = null
        var pageSize: Int? = null
        var totalPages: Int? = null
        var hasNextPage: Boolean? = null
        var hasPreviousPage: Boolean? = null
        reader.beginObject()
        // Keys may come in any order; a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page",
                        reader)
                1 -> pageSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageSize",
                        "pageSize", reader)
                2 -> totalPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages",
                        "totalPages", reader)
                3 -> hasNextPage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasNextPage",
                        "hasNextPage", reader)
                4 -> hasPreviousPage = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hasPreviousPage",
                        "hasPreviousPage", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the unmatched name and then its whole value keeps the reader
                    // positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required, so an object such as {"page":1,"pageSize":20} fails here on
        // totalPages. The values are passed on as read.
        return ProductPaginationMeta(
            page = page ?: throw Util.missingProperty("page", "page", reader),
            pageSize = pageSize ?: throw Util.missingProperty("pageSize", "pageSize", reader),
            totalPages = totalPages ?: throw Util.missingProperty("totalPages", "totalPages",
            reader),
            hasNextPage = hasNextPage ?: throw Util.missingProperty("hasNextPage", "hasNextPage",
            reader),
            hasPreviousPage = hasPreviousPage ?: throw Util.missingProperty("hasPreviousPage",
            "hasPreviousPage", reader)
        )
    }

    /**
     * A null item throws NullPointerException unless the adapter is wrapped with nullSafe();
     * otherwise all five names are written in declaration order.
     */
    public override fun toJson(writer: JsonWriter, value_: ProductPaginationMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.name("pageSize")
        intAdapter.toJson(writer, value_.pageSize)
        writer.name("totalPages")
        intAdapter.toJson(writer, value_.totalPages)
        writer.name("hasNextPage")
        booleanAdapter.toJson(writer, value_.hasNextPage)
        writer.name("hasPreviousPage")
        booleanAdapter.toJson(writer, value_.hasPreviousPage)
        writer.endObject()
    }
}
