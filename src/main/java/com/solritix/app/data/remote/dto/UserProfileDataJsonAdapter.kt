/*
 * Converts UserProfileData to and from a flat JSON object of twelve string keys using Moshi's
 * streaming reader and writer. Reading matches each key against a fixed name table, holds decoded
 * values in locals and constructs the object once the closing brace is consumed; writing emits all
 * twelve keys in declaration order. One nullable string delegate serves every property, and it and
 * the name table are created once from the constructor's Moshi and reused by every call.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserProfileDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserProfileData>() {
    /**
     * selectName returns a key's position here, from 0 for displayName to 11 for bio; the when
     * branches in fromJson rely on exactly this order, so any added, removed or moved name must be
     * changed in both places.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("displayName", 
        "firstName", 
        "lastName", 
        "pronouns", 
        "headline", 
        "company", 
        "location", 
        "websiteUrl", 
        "instagram", 
        "whatsapp", 
        "avatarUrl", 
        "bio")

    /**
     * Serves all twelve properties; being nullable, it maps a JSON null to a null property instead
     * of failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "displayName")

    /**
     * Capacity 37 equals the label length: 21 prefix characters, 15 for the class name, one
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("UserProfileData").append(')')
    }

    override fun fromJson(reader: JsonReader): UserProfileData {
        // All locals start null, so any key the input omits ends as a null property; a key that
        // appears twice keeps the later value.
        var displayName: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var pronouns: String? = null
        var headline: String? = null
        var company: String? = null
        var location: String? = null
        var websiteUrl: String? = null
        var instagram: String? = null
        var whatsapp: String? = null
        var avatarUrl: String? = null
        var bio: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Example: {displayName: "x", bio: null} reaches branch 0 then branch 11, giving
                // displayName "x" and null for bio and the other ten properties.
                0 -> 
            {
                // displayName
                displayName = nullableStringAdapter.fromJson(reader)
            }
            1 -> 
            {
                // firstName
                firstName = nullableStringAdapter.fromJson(reader)
            }
            2 -> 
            {
                // lastName
                lastName = nullableStringAdapter.fromJson(reader)
            }
            3 -> 
            {
                // pronouns
                pronouns = nullableStringAdapter.fromJson(reader)
            }
            4 -> 
            {
                // headline
                headline = nullableStringAdapter.fromJson(reader)
            }
            5 -> 
            {
                // company
                company = nullableStringAdapter.fromJson(reader)
            }
            6 -> 
            {
                // location
                location = nullableStringAdapter.fromJson(reader)
            }
            7 -> 
            {
                // websiteUrl
                websiteUrl = nullableStringAdapter.fromJson(reader)
            }
            8 -> 
            {
                // instagram
                instagram = nullableStringAdapter.fromJson(reader)
            }
            9 -> 
            {
                // whatsapp
                whatsapp = nullableStringAdapter.fromJson(reader)
            }
            10 -> 
            {
                // avatarUrl
                avatarUrl = nullableStringAdapter.fromJson(reader)
            }
            11 -> 
            {
                // bio
                bio = nullableStringAdapter.fromJson(reader)
            }
            -1 -> 
            {
                // Unknown name, skip it.
                reader.skipName()
                // When selectName misses it leaves the key unread, so skipName must come first;
                // skipValue then drops the whole value, nested content included.
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        return UserProfileData(
            displayName = displayName,
            firstName = firstName,
            lastName = lastName,
            pronouns = pronouns,
            headline = headline,
            company = company,
            location = location,
            websiteUrl = websiteUrl,
            instagram = instagram,
            whatsapp = whatsapp,
            avatarUrl = avatarUrl,
            bio = bio,
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserProfileData?) {
        // Only the profile itself must be non-null; null properties still pass to the delegate,
        // and the writer's serializeNulls setting decides whether those pairs are emitted.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as the name table, so the written layout is the same for
        // every profile.
        writer.beginObject()
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value_.displayName)
        writer.name("firstName")
        nullableStringAdapter.toJson(writer, value_.firstName)
        writer.name("lastName")
        nullableStringAdapter.toJson(writer, value_.lastName)
        writer.name("pronouns")
        nullableStringAdapter.toJson(writer, value_.pronouns)
        writer.name("headline")
        nullableStringAdapter.toJson(writer, value_.headline)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value_.company)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("websiteUrl")
        nullableStringAdapter.toJson(writer, value_.websiteUrl)
        writer.name("instagram")
        nullableStringAdapter.toJson(writer, value_.instagram)
        writer.name("whatsapp")
        nullableStringAdapter.toJson(writer, value_.whatsapp)
        writer.name("avatarUrl")
        nullableStringAdapter.toJson(writer, value_.avatarUrl)
        writer.name("bio")
        nullableStringAdapter.toJson(writer, value_.bio)
        writer.endObject()
    }
}
