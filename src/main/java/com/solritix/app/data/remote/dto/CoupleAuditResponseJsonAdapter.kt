/*
 * Reads and writes CoupleAuditResponse as a JSON object with "entries" and "pagination" keys.
 * Entries are strict: a JSON null throws unexpectedNull, and a missing key throws missingProperty
 * once the object ends. Pagination is lenient, so a null value and an absent key both yield null.
 * Unknown keys are skipped.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.CoupleAuditEntry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "RedundantVisibilityModifier",
    "UNUSED_ANONYMOUS_PARAMETER",
    "UnnecessaryOptInAnnotation",
    "unused",
)
public class CoupleAuditResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CoupleAuditResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entries", "pagination")

  private val listOfCoupleAuditEntryAdapter: JsonAdapter<List<CoupleAuditEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CoupleAuditEntry::class.java),
      emptySet(), "entries")

  /**
   * This adapter is declared nullable so a JSON null for pagination passes through as null instead
   * of throwing, unlike the non-null adapter used for entries.
   */
  private val nullablePaginationMetaAdapter: JsonAdapter<PaginationMeta?> =
      moshi.adapter(PaginationMeta::class.java, emptySet(), "pagination")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CoupleAuditResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): CoupleAuditResponse {
    var entries: List<CoupleAuditEntry>? = null
    var pagination: PaginationMeta? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          entries = listOfCoupleAuditEntryAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("entries", "entries", reader)
        }
        1 -> {
          // There is no null check here, and a later duplicate key overwrites an earlier value
          // even with null.
          pagination = nullablePaginationMetaAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"entries": []} this returns an empty list with pagination null. For {"pagination":
    // null} it throws, because entries never appeared.
    return CoupleAuditResponse(
        entries = entries ?: throw Util.missingProperty("entries", "entries", reader),
        pagination = pagination
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoupleAuditResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entries")
    listOfCoupleAuditEntryAdapter.toJson(writer, value_.entries)
    writer.name("pagination")
    // A null pagination is still handed to the adapter after the name is written, so whether the
    // key appears in the output follows the writer's serializeNulls setting.
    nullablePaginationMetaAdapter.toJson(writer, value_.pagination)
    writer.endObject()
  }
}
