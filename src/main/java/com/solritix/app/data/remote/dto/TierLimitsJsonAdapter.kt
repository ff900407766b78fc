/*
 * Reads and writes TierLimits as a JSON object with three integer keys, all decoded by one Moshi
 * Int adapter. fromJson stores each value it finds and clears one bit of mask0 for that field.
 * Once the object is closed, the mask decides whether the plain constructor is enough. If not, the
 * Kotlin defaults constructor fills in the missing fields; it is found by reflection and cached in
 * constructorRef. toJson always writes all three keys in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TierLimitsJsonAdapter(moshi: Moshi) : JsonAdapter<TierLimits>() {
    private val options: JsonReader.Options = JsonReader.Options.of("freeWallpapers",
            "freeMemoryImages", "premiumMemoryImages")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(),
            "freeWallpapers")

    /**
     * Volatile so that a constructor cached by one thread is seen by the others. It stays null
     * until the first input that lacks a field.
     */
    @Volatile
    private var constructorRef: Constructor<TierLimits>? = null

    public override fun toString(): String = buildString(32) {
            append("GeneratedJsonAdapter(").append("TierLimits").append(')')
        }

    public override fun fromJson(reader: JsonReader): TierLimits {
        // These zeros are only placeholders. The defaults constructor replaces the value of any
        // field whose mask bit is still set.
        var freeWallpapers: Int = 0
        var freeMemoryImages: Int = 0
        var premiumMemoryImages: Int = 0
        // Starts with every bit set, where a set bit means "not read, use the default". Bits 0, 1
        // and 2 belong to freeWallpapers, freeMemoryImages and premiumMemoryImages.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here rather than falling back to the default. Only a
                    // missing key gets the default.
                    freeWallpapers = this.intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("freeWallpapers", "freeWallpapers", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    freeMemoryImages = this.intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("freeMemoryImages", "freeMemoryImages", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    premiumMemoryImages = this.intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("premiumMemoryImages", "premiumMemoryImages", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with its low three bits cleared, so every field was present. For
        // example, if only freeWallpapers was read, the mask is 0xfffffffe and the else branch
        // runs.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return TierLimits(
                freeWallpapers = freeWallpapers,
                freeMemoryImages = freeMemoryImages,
                premiumMemoryImages = premiumMemoryImages
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor. It is 3 call-args plus 2 synthetic
            // args. Unused call-args are set to (Int) 0
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TierLimits> = this.constructorRef ?:
                    TierLimits::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask goes in as the fourth argument and null fills the marker slot. In the
            // example, freeMemoryImages becomes 3 and premiumMemoryImages becomes 10.
            return localConstructor.newInstance(freeWallpapers, freeMemoryImages, premiumMemoryImages,
                mask0, null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: TierLimits?) {
        // Null input is refused here, as in the subscriptions adapter. Callers wrap the adapter
        // with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("freeWallpapers")
        this.intAdapter.toJson(writer, value_.freeWallpapers)
        writer.name("freeMemoryImages")
        this.intAdapter.toJson(writer, value_.freeMemoryImages)
        writer.name("premiumMemoryImages")
        this.intAdapter.toJson(writer, value_.premiumMemoryImages)
        writer.endObject()
    }
}
