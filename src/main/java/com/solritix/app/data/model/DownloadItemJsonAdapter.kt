/*
 * Converts a DownloadItem to and from JSON, delegating the nested asset, product and order objects
 * to adapters obtained from the same Moshi instance, so each nested object is parsed by its own
 * adapter while this one owns the outer object. fromJson gathers the six keys into nullable locals
 * and builds the item after the object closes; id, createdAt, isFree and asset must be present and
 * non-null, while product and order stay null when missing or null. toJson writes all six names in
 * one fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DownloadItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DownloadItem>() {
    /**
     * The position of each key is the number selectName returns and the when branches match on, so
     * product is 4 and order is 5.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "createdAt", "isFree", "asset", "product", "order")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Boolean is requested as the primitive type, in the same way as sizeMB in the asset adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isFree")

    private val downloadAssetAdapter: JsonAdapter<DownloadAsset> = moshi.adapter(DownloadAsset::class.java,
            emptySet(), "asset")

    /**
     * Declared with a nullable type because DownloadItem allows product to be null; fromJson
     * assigns its result without a null check.
     */
    private val nullableDownloadProductAdapter: JsonAdapter<DownloadProduct?> =
        moshi.adapter(DownloadProduct::class.java, emptySet(), "product")

    private val nullableDownloadOrderAdapter: JsonAdapter<DownloadOrder?> =
        moshi.adapter(DownloadOrder::class.java, emptySet(), "order")

    /**
     * Capacity 34 is the exact length: 21 for "GeneratedJsonAdapter(", 12 for "DownloadItem" and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("DownloadItem").append(')') }

    override fun fromJson(reader: JsonReader): DownloadItem {
        var id: String? = null
        var createdAt: String? = null
        var isFree: Boolean? = null
        var asset: DownloadAsset? = null
        var product: DownloadProduct? = null
        var order: DownloadOrder? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    id =
                        stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                1 ->
                    createdAt =
                        stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("createdAt", "createdAt", reader)
                2 ->
                    isFree =
                        booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isFree", "isFree", reader)
                // A failure inside the nested asset adapter, such as a missing url, propagates out
                // of this call and aborts the whole item.
                3 ->
                    asset =
                        downloadAssetAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("asset", "asset", reader)
                // No null check: a JSON null simply leaves product null, the same as if the key
                // were absent.
                4 -> product = nullableDownloadProductAdapter.fromJson(reader)
                5 -> order = nullableDownloadOrderAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Required keys are checked only after the closing brace is consumed, and in constructor
        // argument order, so an item missing both isFree and asset reports isFree.
        reader.endObject()
        return DownloadItem(
            id =
                id ?: throw
                    Util.missingProperty("id", "id", reader),
            createdAt =
                createdAt ?: throw
                    Util.missingProperty("createdAt", "createdAt", reader),
            isFree =
                isFree ?: throw
                    Util.missingProperty("isFree", "isFree", reader),
            asset =
                asset ?: throw
                    Util.missingProperty("asset", "asset", reader),
            product = product,
            order = order,
        )
    }

    /**
     * A null value is rejected rather than written as JSON null; callers that may hold null need
     * the nullSafe wrapper named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: DownloadItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("isFree")
        booleanAdapter.toJson(writer, value_.isFree)
        writer.name("asset")
        downloadAssetAdapter.toJson(writer, value_.asset)
        writer.name("product")
        // A null product is passed on to its adapter instead of being skipped here, so what
        // appears in the output for it depends on that adapter and on the writer.
        nullableDownloadProductAdapter.toJson(writer, value_.product)
        writer.name("order")
        nullableDownloadOrderAdapter.toJson(writer, value_.order)
        writer.endObject()
    }

}
