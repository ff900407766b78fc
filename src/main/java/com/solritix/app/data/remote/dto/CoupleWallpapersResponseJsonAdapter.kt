/*
 * Converts CoupleWallpapersResponse to and from JSON with Moshi, using one delegate adapter each
 * for the wallpapers list, the pagination object and the tier object. While reading, a bit mask
 * records which optional keys appeared. When both appeared, the normal constructor runs. Otherwise
 * Kotlin's synthetic default-arguments constructor is found once by reflection, cached, and told
 * through the mask which parameters take their defaults.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupledWallpaper
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CoupleWallpapersResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CoupleWallpapersResponse>() {
  /**
   * The order fixes the selectName indices: wallpapers is 0, pagination is 1, tier is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wallpapers", "pagination",
      "tier")

  /**
   * Built from the parameterized List<CoupledWallpaper> type so Moshi can resolve an adapter for
   * each element.
   */
  private val listOfCoupledWallpaperAdapter: JsonAdapter<List<CoupledWallpaper>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CoupledWallpaper::class.java),
      emptySet(), "wallpapers")

  private val nullablePaginationMetaAdapter: JsonAdapter<PaginationMeta?> =
      moshi.adapter(PaginationMeta::class.java, emptySet(), "pagination")

  private val nullableWallpaperTierInfoAdapter: JsonAdapter<WallpaperTierInfo?> =
      moshi.adapter(WallpaperTierInfo::class.java, emptySet(), "tier")

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CoupleWallpapersResponse").append(')') }

  /**
   * Volatile so that a constructor cached by one thread is visible to others. Concurrent first
   * calls may each repeat the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<CoupleWallpapersResponse>? = null

  public override fun fromJson(reader: JsonReader): CoupleWallpapersResponse {
    var wallpapers: List<CoupledWallpaper>? = null
    var pagination: PaginationMeta? = null
    var tier: WallpaperTierInfo? = null
    // Starts with every bit set. Bit 1 (value 2) stands for pagination and bit 2 (value 4) for
    // tier. Reading a key clears its bit, even when its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> wallpapers = listOfCoupledWallpaperAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("wallpapers", "wallpapers", reader)

        1 -> {
          pagination = nullablePaginationMetaAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }

        2 -> {
          tier = nullableWallpaperTierInfoAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0.inv() xor 6 is -7, which has every bit set except bits 1 and 2. For example, when both
    // pagination and tier are read, mask0 becomes -1 and ~2 and ~4 = -7, so no default is needed
    // and the plain constructor runs.
    if (mask0 == 0.inv() xor 6) {
      if (wallpapers == null) {
        throw Util.missingProperty("wallpapers", "wallpapers", reader)
      } else {
        return CoupleWallpapersResponse(
            wallpapers = wallpapers,
            pagination = pagination,
            tier = tier,
        )
      }
    } else {
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // This signature matches the constructor Kotlin generates for default arguments: the three
        // property types, then the int mask, then a DefaultConstructorMarker.
        localConstructor = CoupleWallpapersResponse::class.java.getDeclaredConstructor(
            List::class.java,
            PaginationMeta::class.java,
            WallpaperTierInfo::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).apply {
          constructorRef = this
        }
      }
      // Passing mask0 makes the constructor use defaults for parameters whose bits are still set,
      // and the marker argument is null. wallpapers is checked here too, so a missing list fails
      // the same way in both branches.
      return localConstructor.newInstance(
          wallpapers ?: throw Util.missingProperty("wallpapers", "wallpapers", reader),
          pagination,
          tier,
          mask0,
          null,
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: CoupleWallpapersResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wallpapers")
    listOfCoupledWallpaperAdapter.toJson(writer, value.wallpapers)
    writer.name("pagination")
    // Whether a null pagination or tier shows up as null or is left out depends on the writer's
    // serializeNulls setting.
    nullablePaginationMetaAdapter.toJson(writer, value.pagination)
    writer.name("tier")
    nullableWallpaperTierInfoAdapter.toJson(writer, value.tier)
    writer.endObject()
  }
}
