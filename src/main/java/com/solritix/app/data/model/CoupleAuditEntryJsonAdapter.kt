/*
 * Lets Moshi read and write the data-less CoupleAuditEntry type. fromJson requires a JSON object
 * and consumes all of it, so an enclosing reader stays aligned on the next value. The moshi
 * parameter is accepted but not used.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * CoupleAuditEntry has no properties: every key of the object is skipped, and it is written as {}.
 */
@Suppress("UNUSED_PARAMETER")
class CoupleAuditEntryJsonAdapter(moshi: Moshi) : JsonAdapter<CoupleAuditEntry>() {
    override fun toString(): String = "GeneratedJsonAdapter(CoupleAuditEntry)"

    override fun fromJson(reader: JsonReader): CoupleAuditEntry {
        // A non-object value, such as an array, a string or null, throws here instead of yielding
        // an entry.
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return CoupleAuditEntry()
    }

    override fun toJson(writer: JsonWriter, value_: CoupleAuditEntry?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
