/*
 * Converts UserPreference to and from a flat JSON object using Moshi's streaming reader and
 * writer. Reading matches each key against a fixed name table, keeps decoded values in locals and
 * builds the object only after the closing brace; writing emits all six keys in one fixed order.
 * The name table and both delegates are built once from the constructor's Moshi and reused by
 * every call.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserPreferenceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserPreference>() {
    /**
     * selectName answers with a key's position in this list, so this order must match the numbered
     * branches in fromJson.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("theme", 
        "marketingOptIn", 
        "productUpdates", 
        "smsNotifications", 
        "timezone", 
        "locale")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "theme")

    /**
     * javaObjectType requests boxed Boolean so a JSON null can decode to null; all three flags
     * share this delegate.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "marketingOptIn")

    /**
     * Capacity 36 is the exact label length: 21 prefix characters, 14 for the class name, one
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UserPreference").append(')')
    }

    override fun fromJson(reader: JsonReader): UserPreference {
        // Keys absent from the input leave their local null; a repeated key keeps its last value,
        // since each match simply reassigns.
        var theme: String? = null
        var marketingOptIn: Boolean? = null
        var productUpdates: Boolean? = null
        var smsNotifications: Boolean? = null
        var timezone: String? = null
        var locale: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> 
            {
                // theme
                theme = nullableStringAdapter.fromJson(reader)
            }
            1 -> 
            {
                // marketingOptIn
                marketingOptIn = nullableBooleanAdapter.fromJson(reader)
            }
            2 -> 
            {
                // productUpdates
                productUpdates = nullableBooleanAdapter.fromJson(reader)
            }
            3 -> 
            {
                // smsNotifications
                smsNotifications = nullableBooleanAdapter.fromJson(reader)
            }
            4 -> 
            {
                // timezone
                timezone = nullableStringAdapter.fromJson(reader)
            }
            5 -> 
            {
                // locale
                locale = nullableStringAdapter.fromJson(reader)
            }
            -1 -> 
            {
                // Unknown name, skip it.
                reader.skipName()
                // skipValue drops the entire value, nested arrays or objects too, so the loop
                // resumes at the next key.
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        return UserPreference(
            theme = theme,
            marketingOptIn = marketingOptIn,
            productUpdates = productUpdates,
            smsNotifications = smsNotifications,
            timezone = timezone,
            locale = locale,
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserPreference?) {
        // Only the object itself must be non-null; null properties still go to their delegates,
        // and the writer's serializeNulls setting decides whether they appear in the output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("theme")
        nullableStringAdapter.toJson(writer, value_.theme)
        writer.name("marketingOptIn")
        nullableBooleanAdapter.toJson(writer, value_.marketingOptIn)
        writer.name("productUpdates")
        nullableBooleanAdapter.toJson(writer, value_.productUpdates)
        writer.name("smsNotifications")
        nullableBooleanAdapter.toJson(writer, value_.smsNotifications)
        writer.name("timezone")
        nullableStringAdapter.toJson(writer, value_.timezone)
        writer.name("locale")
        nullableStringAdapter.toJson(writer, value_.locale)
        writer.endObject()
    }
}
