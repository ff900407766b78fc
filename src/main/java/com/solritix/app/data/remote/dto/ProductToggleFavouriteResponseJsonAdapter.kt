/*
 * Reads and writes ProductToggleFavouriteResponse JSON with Moshi, using a nested
 * ProductToggleFavouriteData adapter for the data key. fromJson records in a bitmask which
 * optional keys appeared. When both appeared it calls the plain constructor; otherwise it calls a
 * reflective constructor that fills in defaults for the missing ones. That constructor is looked
 * up the first time it is needed and cached in constructorRef for later calls.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductToggleFavouriteResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ProductToggleFavouriteResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("success", "data", "error")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "success")

    private val nullableProductToggleFavouriteDataAdapter: JsonAdapter<ProductToggleFavouriteData?> =
        moshi.adapter(ProductToggleFavouriteData::class.java, emptySet(), "data")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "error")

    /**
     * Volatile, so a constructor stored by one thread is seen by the others; two concurrent first
     * lookups just repeat getDeclaredConstructor and store the same result.
     */
    @Volatile
    private var constructorRef: Constructor<ProductToggleFavouriteResponse>? = null

    override fun fromJson(reader: JsonReader): ProductToggleFavouriteResponse {
        var success: Boolean? = null
        var data: ProductToggleFavouriteData? = null
        var error: String? = null
        // Every bit starts set. Reading data clears the bit with value 2 and reading error clears
        // the bit with value 4, even when the value read is null, so a bit that is still set means
        // the key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> success = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> { data = nullableProductToggleFavouriteDataAdapter.fromJson(reader); mask0 = mask0 and 2.inv() }
                2 -> { error = nullableStringAdapter.fromJson(reader); mask0 = mask0 and 4.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -1 with the bits 2 and 4 cleared is -7, which means both optional keys were present. If
        // only error arrived, mask0 is -5, bit 2 stays set, and the default-arguments constructor
        // supplies null for data.
        val result: ProductToggleFavouriteResponse = if (mask0 == -7) {
            ProductToggleFavouriteResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                data    = data,
                error   = error
            )
        } else {
            // Defaults for absent fields are applied through the synthetic default-arguments constructor
            val localCtor: Constructor<ProductToggleFavouriteResponse>? = this.constructorRef
            val ctor = if (localCtor == null) {
                // The parameter list is the three properties followed by the int mask and the
                // marker type; newInstance below passes its values in that same order, with null
                // for the marker.
                val c = ProductToggleFavouriteResponse::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    ProductToggleFavouriteData::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = c
                c
            } else localCtor
            ctor.newInstance(
                success ?: throw Util.missingProperty("success", "success", reader),
                data,
                error,
                mask0,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ProductToggleFavouriteResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success"); booleanAdapter.toJson(writer, value_.success)
        writer.name("data"); nullableProductToggleFavouriteDataAdapter.toJson(writer, value_.data)
        writer.name("error"); nullableStringAdapter.toJson(writer, value_.error)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("ProductToggleFavouriteResponse").append(')')
    }
}
