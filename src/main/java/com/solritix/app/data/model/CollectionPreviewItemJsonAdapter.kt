/*
 * Converts CollectionPreviewItem to and from JSON by hand. fromJson walks the object's keys once,
 * matches each against options by index, and holds each value in a nullable local until the object
 * closes. It then builds the item. toJson writes the three keys in a fixed order. Both delegate
 * adapters are taken from the Moshi instance passed to the constructor.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * id and title are required; thumbnailUrl stays null when absent.
 */
class CollectionPreviewItemJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionPreviewItem>() {
    /**
     * selectName returns 0, 1 or 2 in this order of names, so the branches in fromJson must keep
     * the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "thumbnailUrl")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "thumbnailUrl",
    )

    override fun toString(): String = "GeneratedJsonAdapter(CollectionPreviewItem)"

    override fun fromJson(reader: JsonReader): CollectionPreviewItem {
        var id: String? = null
        var title: String? = null
        var thumbnailUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For input {"id":null,"title":"x"}, this throws at the id key, before title is
                // read.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                // A null value and an absent key both leave thumbnailUrl null, so the two cannot
                // be told apart after parsing.
                2 -> thumbnailUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // -1 marks an unknown name. Skipping both the name and its value keeps the
                    // reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CollectionPreviewItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            thumbnailUrl = thumbnailUrl,
        )
    }

    override fun toJson(writer: JsonWriter, value_: CollectionPreviewItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        // When the writer's serializeNulls is off, a null thumbnailUrl drops this key from the
        // output as well.
        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.endObject()
    }
}
