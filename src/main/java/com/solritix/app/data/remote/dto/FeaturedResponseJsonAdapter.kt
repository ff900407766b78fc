/*
 * Reads and writes FeaturedResponse as JSON, where each of the three list properties has a default
 * in the data class. fromJson records which keys it saw in a bitmask. When all three keys were
 * seen, it calls the ordinary constructor. Otherwise it calls the class's defaults constructor,
 * found by reflection, and passes the mask so that absent properties take their defaults. That
 * constructor is cached in a volatile field that all fromJson calls share.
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

class FeaturedResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FeaturedResponse>() {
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

  /**
   * Lazily filled cache of the defaults constructor. If two threads both find it null, each looks
   * it up and stores an equivalent Constructor, so the race costs only a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FeaturedResponse>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("FeaturedResponse").append(')') }

  override fun fromJson(reader: JsonReader): FeaturedResponse {
    var assets: List<TrendingAsset>? = null
    var creators: List<CreatorProfile>? = null
    var collections: List<Collection>? = null
    // Starts with every bit set. Bit 0 stands for assets, bit 1 for creators and bit 2 for
    // collections. A cleared bit means the key was read, even if its value was JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          assets = nullableListOfTrendingAssetAdapter.fromJson(reader)
          // Clears bit 0; for example, -1 and 0xfffffffe gives 0xfffffffe, which leaves bits 1 and
          // 2 still marking creators and collections as unseen.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          creators = nullableListOfCreatorProfileAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          collections = nullableListOfCollectionAdapter.fromJson(reader)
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
    // Only after all three keys have been read are bits 0 to 2 cleared, so -1 with ~1, ~2 and ~4
    // applied equals 0xfffffff8 and no defaults are needed.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FeaturedResponse(
        assets = assets,
        creators = creators,
        collections = collections,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FeaturedResponse> =
          this.constructorRef ?:
          FeaturedResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                  .also { this.constructorRef = it }
      // The arguments follow the looked-up signature: three lists, the mask in which a set bit
      // tells the constructor to use that parameter's default, and null for the marker parameter.
      // With only "assets" present the mask is 0xfffffffe, so creators and collections get their
      // defaults.
      return localConstructor.newInstance(
          assets,
          creators,
          collections,
          mask0,
          null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: FeaturedResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("assets")
    nullableListOfTrendingAssetAdapter.toJson(writer, value.assets)
    writer.name("creators")
    nullableListOfCreatorProfileAdapter.toJson(writer, value.creators)
    writer.name("collections")
    nullableListOfCollectionAdapter.toJson(writer, value.collections)
    writer.endObject()
  }
}
