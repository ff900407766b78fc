/*
 * Reads and writes JoinCoupleResponse as a JSON object with the keys couple and membership. Each
 * nested object goes to the adapter that the Moshi instance supplies for Couple or CoupleMember.
 * Neither field has a default, so there is no mask and no reflective constructor: both keys must
 * be present and non-null.
 */
package com.solritix.app.data.remote.dto

import com.solritix.app.data.model.Couple
import com.solritix.app.data.model.CoupleMember
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JoinCoupleResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JoinCoupleResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("couple", "membership")

    /**
     * Both delegate adapters are resolved once, in the constructor. A type that Moshi cannot adapt
     * therefore fails when this adapter is created, not on the first read.
     */
    private val coupleAdapter: JsonAdapter<Couple> =
        moshi.adapter<Couple>(Couple::class.java, emptySet(), "couple")

    private val coupleMemberAdapter: JsonAdapter<CoupleMember> =
        moshi.adapter<CoupleMember>(CoupleMember::class.java, emptySet(), "membership")

    override fun toString(): String = "GeneratedJsonAdapter(${"JoinCoupleResponse"})"

    override fun fromJson(reader: JsonReader): JoinCoupleResponse {
        var couple: Couple? = null
        var membership: CoupleMember? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For {"couple":{...},"extra":1}, the extra key takes the -1 branch and is skipped,
            // and building then fails on the missing membership.
            when (reader.selectName(options)) {
                0 ->
                  couple = coupleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("couple", "couple", reader)
                1 ->
                  membership = coupleMemberAdapter.fromJson(reader) ?: throw Util.unexpectedNull("membership", "membership", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // couple is checked before membership, so when both are missing the error names couple.
        return JoinCoupleResponse(
            couple = couple ?: throw Util.missingProperty("couple", "couple", reader),
            membership = membership ?: throw Util.missingProperty("membership", "membership", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: JoinCoupleResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("couple")
        coupleAdapter.toJson(writer, value_.couple)
        writer.name("membership")
        coupleMemberAdapter.toJson(writer, value_.membership)
        writer.endObject()
    }
}
