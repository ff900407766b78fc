/*
 * Reads and writes a generic paged JSON object with two required members, an items array of T and
 * a pagination object, as a PaginatedResponse. The constructor takes the concrete type argument
 * for T and builds a List adapter for it and a PaginationMeta adapter once from the given Moshi
 * instance. Both fromJson and toJson reuse these adapters. Reading accepts the two keys in any
 * order, ignores unknown keys, and builds the response only after the closing brace.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

@OptIn(ExperimentalStdlibApi::class)
class PaginatedResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<PaginatedResponse<T>>() {

    private val options: JsonReader.Options = JsonReader.Options.of("items", "pagination")

    private val itemsAdapter: JsonAdapter<List<T>>

    private val paginationMetaAdapter: JsonAdapter<PaginationMeta>

    init {
        // Exactly one type argument is accepted because the class has a single type parameter, so
        // a request arrives with types = [X]. Any other count throws before either adapter is
        // built.
        if (types.size == 1) {
            val type: Type = types[0]
            itemsAdapter = moshi.adapter(Types.newParameterizedType(List::class.java, type), emptySet(), "items")
            paginationMetaAdapter = moshi.adapter(PaginationMeta::class.java, emptySet(), "pagination")
        } else {
            throw IllegalArgumentException("TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}")
        }
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("PaginatedResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PaginatedResponse<T> {
        var items: List<T>? = null
        var pagination: PaginationMeta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for items throws at once, while an absent key is only
                    // detected after endObject.
                    items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
                }
                1 -> {
                    pagination = paginationMetaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pagination",
                            "pagination", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are caught only here, once the whole object has been consumed. A duplicate
        // key simply overwrites the earlier value.
        return PaginatedResponse(
            items = items ?: throw Util.missingProperty("items", "items", reader),
            pagination = pagination ?: throw Util.missingProperty("pagination", "pagination", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PaginatedResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.name("pagination")
        paginationMetaAdapter.toJson(writer, value_.pagination)
        writer.endObject()
    }
}
