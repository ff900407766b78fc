/*
 * Reads and writes TrendingResponse as JSON through Moshi, passing each list field to an adapter
 * built for its element type. fromJson records in a bit mask which keys appeared. It then calls
 * the plain constructor when all three keys appeared, and otherwise a reflective constructor that
 * applies the class defaults for the keys that did not. That constructor is looked up once and
 * cached in constructorRef. toJson writes all three names every time.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Collection
import com.solritix.app.data.model.CreatorProfile
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrendingResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TrendingResponse>() {
    /**
     * Volatile, so a constructor cached by one thread is seen by others; two threads on first use
     * may each look it up, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<TrendingResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("assets", "creators",
        "collections")

    private val nullableListOfTrendingAssetAdapter: JsonAdapter<List<TrendingAsset>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TrendingAsset::class.java),
        emptySet(), "assets")

    private val nullableListOfCreatorProfileAdapter: JsonAdapter<List<CreatorProfile>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CreatorProfile::class.java),
        emptySet(), "creators")

    private val nullableListOfCollectionAdapter: JsonAdapter<List<Collection>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Collection::class.java),
        emptySet(), "collections")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TrendingResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TrendingResponse {
        var assets: List<TrendingAsset>? = null
        var creators: List<CreatorProfile>? = null
        var collections: List<Collection>? = null
        // Starts with every bit set. Bits 0, 1 and 2 are cleared when assets, creators or
        // collections appears, even with a JSON null value, so a bit still set means that
        // parameter takes its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    assets = nullableListOfTrendingAssetAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    creators = nullableListOfCreatorProfileAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    collections = nullableListOfCollectionAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -8, which has only the low three bits clear: all three keys appeared and
        // no defaults are needed.
        if (mask0 == 0xfffffff8.toInt()) {
            return TrendingResponse(
                assets = assets,
                creators = creators,
                collections = collections
            )
        }
        // The extra Int and marker parameters select the constructor that takes a defaults mask.
        // For input holding only "assets", mask0 is 0xfffffffe, so creators and collections take
        // their defaults.
        val localConstructor: Constructor<TrendingResponse> = this.constructorRef
            ?: TrendingResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java,
                List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
        // The trailing null fills the marker parameter, which only tells this constructor's
        // signature apart.
        return localConstructor.newInstance(
            assets,
            creators,
            collections,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrendingResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("assets")
        nullableListOfTrendingAssetAdapter.toJson(writer, value_.assets)
        writer.name("creators")
        nullableListOfCreatorProfileAdapter.toJson(writer, value_.creators)
        writer.name("collections")
        nullableListOfCollectionAdapter.toJson(writer, value_.collections)
        writer.endObject()
    }
}
