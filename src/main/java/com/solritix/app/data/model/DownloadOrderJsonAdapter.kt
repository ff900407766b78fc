/*
 * Converts a DownloadOrder to and from JSON using two String adapters from Moshi, one for the
 * required keys and one for mpesaReceipt, which may be null. fromJson stores each recognised key
 * in a local, skips any other key along with its value, and after the object closes builds the
 * order, failing on a missing id, status or createdAt. toJson writes the four keys in the same
 * order as the options list.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DownloadOrderJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DownloadOrder>() {
    /**
     * Index order drives the when in fromJson: id is 0, status 1, mpesaReceipt 2 and createdAt 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "mpesaReceipt",
            "createdAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Differs from stringAdapter only in its nullable type, which lets fromJson keep a null result
     * instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "mpesaReceipt")

    /**
     * Capacity 35 is the exact length: 21 for "GeneratedJsonAdapter(", 13 for "DownloadOrder" and
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("DownloadOrder").append(')') }

    override fun fromJson(reader: JsonReader): DownloadOrder {
        var id: String? = null
        var status: String? = null
        var mpesaReceipt: String? = null
        var createdAt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    id =
                        stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                1 ->
                    status =
                        stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("status", "status", reader)
                // An absent key and an explicit null both leave mpesaReceipt null, so the built
                // order cannot tell them apart.
                2 -> mpesaReceipt = nullableStringAdapter.fromJson(reader)
                3 ->
                    createdAt =
                        stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("createdAt", "createdAt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed: skipName discards the unrecognised key and skipValue
                    // consumes its whole value, nested objects included, so the loop resumes at
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DownloadOrder(
            id =
                id ?: throw
                    Util.missingProperty("id", "id", reader),
            status =
                status ?: throw
                    Util.missingProperty("status", "status", reader),
            mpesaReceipt = mpesaReceipt,
            createdAt =
                createdAt ?: throw
                    Util.missingProperty("createdAt", "createdAt", reader),
        )
    }

    /**
     * Throws rather than writing JSON null when the order itself is null.
     */
    override fun toJson(writer: JsonWriter, value_: DownloadOrder?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("mpesaReceipt")
        nullableStringAdapter.toJson(writer, value_.mpesaReceipt)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.endObject()
    }
}
