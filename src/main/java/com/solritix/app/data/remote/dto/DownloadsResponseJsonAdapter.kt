/*
 * Reads and writes DownloadsResponse as a JSON object whose only recognised key is "downloads", an
 * array of DownloadItem. The list adapter is looked up from Moshi once at construction. fromJson
 * streams keys into it, and toJson writes that one key back.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.DownloadItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DownloadsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DownloadsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("downloads")

  private val listOfDownloadItemAdapter: JsonAdapter<List<DownloadItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DownloadItem::class.java),
      emptySet(), "downloads")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DownloadsResponse").append(')') }

  override fun fromJson(reader: JsonReader): DownloadsResponse {
    var downloads: List<DownloadItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, which is 0 for "downloads", or -1 for any
      // other key, whose value is skipped. A repeated "downloads" key overwrites the earlier list.
      when (reader.selectName(options)) {
        0 -> {
          downloads = listOfDownloadItemAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("downloads", "downloads", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key leaves downloads null and fails here with missingProperty. An explicit JSON
    // null has already failed above with unexpectedNull.
    return DownloadsResponse(
      downloads = downloads ?: throw Util.missingProperty("downloads", "downloads", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DownloadsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("downloads")
    listOfDownloadItemAdapter.toJson(writer, value_.downloads)
    writer.endObject()
  }
}
