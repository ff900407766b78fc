/*
 * Converts PaginationMeta to and from JSON, requiring page, total and totalPages while letting the
 * five optional fields be absent. fromJson reads keys in any order into local nullable variables
 * and records in a bit mask which optional keys appeared. If every optional key appeared, the
 * normal constructor is called. Otherwise a Kotlin default-arguments constructor is found by
 * reflection, cached in constructorRef, and given the mask so that absent fields take their
 * declared defaults. toJson writes all eight keys in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class PaginationMetaJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PaginationMeta>() {

    private val options: JsonReader.Options = JsonReader.Options.of("page", "pageSize", "limit", "total",
            "totalPages", "hasMore", "hasNext", "hasPrevious")

    /**
     * One non-null adapter instance serves page, total and totalPages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "page")

    /**
     * Shared by pageSize and limit; the boxed Integer type lets the adapter accept and return
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "pageSize")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "hasMore")

    /**
     * Filled lazily on the first read that lacks an optional key. Volatile makes the cached value
     * visible to other threads, and concurrent first reads may each repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PaginationMeta>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PaginationMeta").append(')')
    }

    override fun fromJson(reader: JsonReader): PaginationMeta {
        var page: Int? = null
        var pageSize: Int? = null
        var limit: Int? = null
        var total: Int? = null
        var totalPages: Int? = null
        var hasMore: Boolean? = null
        var hasNext: Boolean? = null
        var hasPrevious: Boolean? = null
        // Starts with every bit set. Each optional key that is seen clears the bit at its
        // parameter index: pageSize 1, limit 2, hasMore 5, hasNext 6 and hasPrevious 7. A key with
        // an explicit null value still counts as present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null for a required Int throws here, while an absent key throws
                    // only after the object is closed.
                    page = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page", reader)
                }
                1 -> {
                    pageSize = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    limit = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                }
                4 -> {
                    totalPages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("totalPages", "totalPages",
                            reader)
                }
                5 -> {
                    hasMore = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    hasNext = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    hasPrevious = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so both the name
                    // and its value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -231 is -1 with bits 1, 2, 5, 6 and 7 cleared (2+4+32+64+128 = 230), which means all
        // five optional keys were present. If only limit is missing, mask0 is -227 and the
        // reflective branch runs.
        if (mask0 == -231) {
            return PaginationMeta(
                page = page ?: throw Util.missingProperty("page", "page", reader),
                pageSize = pageSize,
                limit = limit,
                total = total ?: throw Util.missingProperty("total", "total", reader),
                totalPages = totalPages ?: throw Util.missingProperty("totalPages", "totalPages", reader),
                hasMore = hasMore,
                hasNext = hasNext,
                hasPrevious = hasPrevious,
            )
        } else {
            // The looked-up signature mirrors the eight properties, followed by an Int mask and a
            // DefaultConstructorMarker. Any change to PaginationMeta's properties must update this
            // list and the bit values together.
            val localConstructor: Constructor<PaginationMeta>? = constructorRef
            // Synthetic constructor that applies defaults for the fields not present in the mask
            val constructor = localConstructor ?: PaginationMeta::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                    constructorRef = it
            }
            // Required fields are checked here too, so a missing page throws instead of passing
            // null into a primitive slot. Bits still set in mask0 make the constructor substitute
            // defaults at those positions.
            return constructor.newInstance(
                page ?: throw Util.missingProperty("page", "page", reader),
                pageSize,
                limit,
                total ?: throw Util.missingProperty("total", "total", reader),
                totalPages ?: throw Util.missingProperty("totalPages", "totalPages", reader),
                hasMore,
                hasNext,
                hasPrevious,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PaginationMeta?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including null optionals. Whether null members actually appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.name("pageSize")
        nullableIntAdapter.toJson(writer, value_.pageSize)
        writer.name("limit")
        nullableIntAdapter.toJson(writer, value_.limit)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.name("totalPages")
        intAdapter.toJson(writer, value_.totalPages)
        writer.name("hasMore")
        nullableBooleanAdapter.toJson(writer, value_.hasMore)
        writer.name("hasNext")
        nullableBooleanAdapter.toJson(writer, value_.hasNext)
        writer.name("hasPrevious")
        nullableBooleanAdapter.toJson(writer, value_.hasPrevious)
        writer.endObject()
    }
}
