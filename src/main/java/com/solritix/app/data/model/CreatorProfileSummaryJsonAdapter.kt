/*
 * Converts CreatorProfileSummary objects to and from a JSON object with the four keys id, status,
 * tier and isVerified. fromJson reads the object once and matches each key by its position in
 * options. It passes each value to a delegate adapter that the constructor gets from Moshi, and
 * the enum delegates resolve status and tier through the @Json names on CreatorStatus and
 * CreatorTier. All four fields are required and non-null: an explicit null fails at once, and an
 * absent key fails after the object is closed. toJson writes the same four keys in a fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreatorProfileSummaryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreatorProfileSummary>() {
    /**
     * The order of these names sets the indices 0 to 3 that selectName returns in fromJson, so
     * reordering them means reordering the when branches too.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "status",
            "tier",
            "isVerified",
        )

    /**
     * Each delegate is looked up once per adapter instance and reused for every read and write;
     * the last argument is the property name handed to Moshi.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "id",
        )

    private val creatorStatusAdapter: JsonAdapter<CreatorStatus> =
        moshi.adapter(
            CreatorStatus::class.java,
            emptySet(),
            "status",
        )

    private val creatorTierAdapter: JsonAdapter<CreatorTier> =
        moshi.adapter(
            CreatorTier::class.java,
            emptySet(),
            "tier",
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "isVerified",
        )

    /**
     * The capacity of 43 is the exact output length: 21 characters for each of the two strings
     * plus one for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(
            capacity = 43,
        ) {
            append(
                "GeneratedJsonAdapter(",
            ).append(
                "CreatorProfileSummary",
            ).append(
                ')',
            )
        }

    override fun fromJson(
        reader: JsonReader,
    ): CreatorProfileSummary {
        // Every local starts as null, so a null left after the loop means that key never appeared.
        var id: String? =
            null

        var status: CreatorStatus? =
            null

        var tier: CreatorTier? =
            null

        var isVerified: Boolean? =
            null

        reader.beginObject()

        // Keys may arrive in any order, and a repeated key overwrites the value read earlier.
        while (
            reader.hasNext()
        ) when (
            reader.selectName(
                options,
            )
        ) {
            // An explicit JSON null, as in "id": null, throws unexpectedNull with the field name
            // and the reader's path instead of being treated as absent.
            0 -> id =
                stringAdapter.fromJson(
                    reader,
                ) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )

            1 -> status =
                creatorStatusAdapter.fromJson(
                    reader,
                ) ?: throw Util.unexpectedNull(
                    "status",
                    "status",
                    reader,
                )

            2 -> tier =
                creatorTierAdapter.fromJson(
                    reader,
                ) ?: throw Util.unexpectedNull(
                    "tier",
                    "tier",
                    reader,
                )

            3 -> isVerified =
                booleanAdapter.fromJson(
                    reader,
                ) ?: throw Util.unexpectedNull(
                    "isVerified",
                    "isVerified",
                    reader,
                )

            -1 -> {
                // Unknown keys are dropped with their whole value, nested objects included, so
                // {"id":"a","extra":{"x":1},...} still parses.
                reader.skipName()
                reader.skipValue()
            }
        }

        // The object is closed before any field is checked, so missing-key errors are raised only
        // after the whole object has been read.
        reader.endObject()

        // Any key that never appeared throws missingProperty here; for example
        // {"id":"a","status":"APPROVED","tier":"PRO"} fails on isVerified.
        return CreatorProfileSummary(
            id =
                id ?: throw Util.missingProperty(
                    "id",
                    "id",
                    reader,
                ),
            status =
                status ?: throw Util.missingProperty(
                    "status",
                    "status",
                    reader,
                ),
            tier =
                tier ?: throw Util.missingProperty(
                    "tier",
                    "tier",
                    reader,
                ),
            isVerified =
                isVerified ?: throw Util.missingProperty(
                    "isVerified",
                    "isVerified",
                    reader,
                ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: CreatorProfileSummary?,
    ) {
        // A null value is rejected; wrapping the adapter with nullSafe() writes JSON null instead.
        if (
            value_ == null
        ) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The output always holds all four keys in this order, whatever order the input had.
        writer.beginObject()

        writer.name(
            "id",
        )

        stringAdapter.toJson(
            writer,
            value_.id,
        )

        writer.name(
            "status",
        )

        creatorStatusAdapter.toJson(
            writer,
            value_.status,
        )

        writer.name(
            "tier",
        )

        creatorTierAdapter.toJson(
            writer,
            value_.tier,
        )

        writer.name(
            "isVerified",
        )

        booleanAdapter.toJson(
            writer,
            value_.isVerified,
        )

        writer.endObject()
    }
}
