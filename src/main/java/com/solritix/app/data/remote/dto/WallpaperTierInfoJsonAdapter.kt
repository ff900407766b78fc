/*
 * Converts WallpaperTierInfo to and from a JSON object with five fields, using Moshi's streaming
 * reader and writer. fromJson matches each field name against a fixed list and reads booleans or
 * ints through two shared adapters. A bitmask records which fields were absent. When all five are
 * present, the public constructor is called directly; otherwise a cached reflective constructor
 * applies the class defaults. toJson always writes all five fields.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WallpaperTierInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WallpaperTierInfo>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches 0 to 4
     * in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isPremium",
        "wallpaperLimit", "currentCount", "canAddMore", "remainingSlots")

    /**
     * One boolean adapter serves both isPremium and canAddMore, and the int adapter below serves
     * all three int fields.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isPremium")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "wallpaperLimit")

    /**
     * Looked up lazily on the first partial object and reused afterwards. Volatile lets other
     * threads see the stored value; if two threads race, each just repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WallpaperTierInfo>? = null

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun fromJson(reader: JsonReader): WallpaperTierInfo {
        var isPremium: Boolean = false
        var wallpaperLimit: Int = 0
        var currentCount: Int = 0
        var canAddMore: Boolean = false
        var remainingSlots: Int = 0
        // Each bit still set marks a property absent from the JSON, which then takes its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPremium", "isPremium", reader)
                    // Each present field clears its own bit: bit 0 here, up to bit 4 (0x10) for
                    // remainingSlots.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    wallpaperLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wallpaperLimit", "wallpaperLimit", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    currentCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("currentCount", "currentCount", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    canAddMore = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canAddMore", "canAddMore", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    remainingSlots = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remainingSlots",
                    "remainingSlots", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 4 cleared (~0x1F) equals -32, so this test passes only when all five
        // fields were read.
        if (mask0 == -32) {
            return WallpaperTierInfo(
                isPremium = isPremium,
                wallpaperLimit = wallpaperLimit,
                currentCount = currentCount,
                canAddMore = canAddMore,
                remainingSlots = remainingSlots
            )
        }
        // Some properties were missing: use the synthetic constructor that applies default values.
        val localConstructor: Constructor<WallpaperTierInfo> = this.constructorRef
            ?: WallpaperTierInfo::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask goes in as the sixth argument, so every field whose bit is still set gets its
        // declared default. For example, if only isPremium was absent, the mask is -31 with just
        // bit 0 set. The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            isPremium,
            wallpaperLimit,
            currentCount,
            canAddMore,
            remainingSlots,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: WallpaperTierInfo?) {
        if (value_ == null) {
            // Null is rejected rather than written, so nullable values must go through a wrapping
            // adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written in a fixed order, including fields that only held default values.
        writer.beginObject()
        writer.name("isPremium")
        booleanAdapter.toJson(writer, value_.isPremium)
        writer.name("wallpaperLimit")
        intAdapter.toJson(writer, value_.wallpaperLimit)
        writer.name("currentCount")
        intAdapter.toJson(writer, value_.currentCount)
        writer.name("canAddMore")
        booleanAdapter.toJson(writer, value_.canAddMore)
        writer.name("remainingSlots")
        intAdapter.toJson(writer, value_.remainingSlots)
        writer.endObject()
    }

    /**
     * The 39 only sets the builder's starting capacity; the text is the same whatever the size.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("WallpaperTierInfo").append(')')
    }
}
