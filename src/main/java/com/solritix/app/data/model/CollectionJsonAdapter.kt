/*
 * Converts between Collection and its JSON object form. fromJson makes one pass over the object's
 * keys, routing each through the options table to a typed adapter and holding results in local
 * variables. Collection is built only after the object closes, and that is where absent required
 * fields are caught. toJson writes every field in a fixed order through the same adapters. The
 * options order, the when indices and the constructor arguments must stay aligned.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CollectionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Collection>() {
  /**
   * selectName returns a matched key's position in this list and -1 for any other key; for
   * example, "itemCount" gives 8. Reordering this list without renumbering the when branches would
   * store values in the wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "creatorId", "title",
      "slug", "description", "coverUrl", "type", "visibility", "itemCount", "createdAt", "updatedAt",
      "creator", "previewItems")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * This adapter's results are stored without a null check, so the optional string fields keep
   * whatever it returns, null included.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "creatorId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "itemCount")

  private val nullableCreatorProfileAdapter: JsonAdapter<CreatorProfile?> =
      moshi.adapter(CreatorProfile::class.java, emptySet(), "creator")

  /**
   * The parameterized List<CollectionPreviewItem> type lets Moshi resolve the element adapter; the
   * list as a whole may be null.
   */
  private val nullableListOfCollectionPreviewItemAdapter:
      JsonAdapter<List<CollectionPreviewItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CollectionPreviewItem::class.java),
      emptySet(), "previewItems")

  /**
   * Capacity 32 matches the output length: the 21-character prefix, the 10-character name and the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Collection").append(')')
    }

  public override fun fromJson(reader: JsonReader): Collection {
    var id: String? = null
    var creatorId: String? = null
    var title: String? = null
    var slug: String? = null
    var description: String? = null
    var coverUrl: String? = null
    var type: String? = null
    var visibility: String? = null
    var itemCount: Int? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var creator: CreatorProfile? = null
    var previewItems: List<CollectionPreviewItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For a required field, an explicit JSON null fails at once with unexpectedNull, before
        // any later keys are read.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // Optional fields end up null both from an explicit JSON null and from an absent key; if a
        // key repeats, its last value wins.
        1 -> creatorId = nullableStringAdapter.fromJson(reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        4 -> description = nullableStringAdapter.fromJson(reader)
        5 -> coverUrl = nullableStringAdapter.fromJson(reader)
        6 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        7 -> visibility = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility",
            "visibility", reader)
        8 -> itemCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("itemCount",
            "itemCount", reader)
        9 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
            "createdAt", reader)
        10 -> updatedAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updatedAt",
            "updatedAt", reader)
        11 -> creator = nullableCreatorProfileAdapter.fromJson(reader)
        12 -> previewItems = nullableListOfCollectionPreviewItemAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required field still null here was never present. For example, a payload without "slug"
    // throws missingProperty at this point even though every other key parsed.
    return Collection(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        creatorId = creatorId,
        title = title ?: throw Util.missingProperty("title", "title", reader),
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
        description = description,
        coverUrl = coverUrl,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        visibility = visibility ?: throw Util.missingProperty("visibility", "visibility", reader),
        itemCount = itemCount ?: throw Util.missingProperty("itemCount", "itemCount", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
        updatedAt = updatedAt ?: throw Util.missingProperty("updatedAt", "updatedAt", reader),
        creator = creator,
        previewItems = previewItems,
    )
  }

  /**
   * Writing a null Collection is rejected; to write null, callers must wrap this adapter with
   * nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: Collection?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Optional fields are passed to their adapters even when null, and the writer decides whether
    // that null appears in the output.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("creatorId")
    nullableStringAdapter.toJson(writer, value_.creatorId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("coverUrl")
    nullableStringAdapter.toJson(writer, value_.coverUrl)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("visibility")
    stringAdapter.toJson(writer, value_.visibility)
    writer.name("itemCount")
    intAdapter.toJson(writer, value_.itemCount)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("updatedAt")
    stringAdapter.toJson(writer, value_.updatedAt)
    writer.name("creator")
    nullableCreatorProfileAdapter.toJson(writer, value_.creator)
    writer.name("previewItems")
    nullableListOfCollectionPreviewItemAdapter.toJson(writer, value_.previewItems)
    writer.endObject()
  }
}
