/*
 * Converts between JSON objects and CreatorAssetSummary for Moshi by reading ten named keys into
 * locals and then building the object. Five keys (id, title, slug, accessLevel, isNsfw) must be
 * present and non-null. The two URL keys may be null or absent. category, downloadCount and
 * likeCount may be absent, and fromJson tracks which of them it read in a bit mask. When all three
 * are read it calls the constructor directly; otherwise it calls Kotlin's synthetic defaults
 * constructor by reflection, cached in constructorRef after the first lookup, and toJson writes
 * the same ten keys back in a fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreatorAssetSummaryJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreatorAssetSummary>() {
    /**
     * The order of these names fixes the indexes that selectName returns in fromJson, so branches
     * 0 to 9 must follow this list; a key not in the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "slug",
        "thumbnailUrl", "previewUrl", "accessLevel", "isNsfw", "category", "downloadCount",
        "likeCount")

    /**
     * Shared by the four required string keys id, title, slug and accessLevel.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "thumbnailUrl")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isNsfw")

    /**
     * category is read as Any?, so it keeps whatever Moshi's built-in object adapter produces:
     * maps, lists, strings, Double numbers, booleans or null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "category")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "downloadCount")

    // Cached constructor taking the defaults mask, used when optional fields are absent
    @Volatile
    private var constructorRef: Constructor<CreatorAssetSummary>? = null

    /**
     * Capacity 41 is the exact length of "GeneratedJsonAdapter(CreatorAssetSummary)", counted as
     * 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CreatorAssetSummary").append(')') }

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): CreatorAssetSummary {
        var id: String? = null
        var title: String? = null
        var slug: String? = null
        var thumbnailUrl: String? = null
        var previewUrl: String? = null
        var accessLevel: String? = null
        var isNsfw: Boolean? = null
        var category: Any? = null
        // The two counts start at 0 rather than null because the reflective call passes them to
        // primitive int parameters, where null would make newInstance fail. While their mask bits
        // stay set, the constructor ignores this placeholder.
        var downloadCount: Int? = 0
        var likeCount: Int? = 0
        // All 32 bits start set, and each optional key that is read clears its own bit (category
        // 0x80, downloadCount 0x100, likeCount 0x200), matching constructor parameter positions 7,
        // 8 and 9.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields from
                    // the server do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key throws at once via unexpectedNull,
                    // while an absent key is caught only after endObject by missingProperty. A
                    // repeated key overwrites the earlier value.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                }
                2 -> {
                    slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
                            "slug", reader)
                }
                3 -> {
                    // The URL keys accept null and touch no mask bit, so leaving them out just
                    // passes null to the constructor.
                    thumbnailUrl = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    previewUrl = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    accessLevel = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("accessLevel", "accessLevel", reader)
                }
                6 -> {
                    isNsfw = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNsfw",
                            "isNsfw", reader)
                }
                7 -> {
                    category = nullableAnyAdapter.fromJson(reader)
                    // Clearing the bit tells the defaults constructor that this argument was
                    // supplied, even when the decoded value is null.
                    mask0 = mask0 and (0x80.inv())
                }
                8 -> {
                    downloadCount = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("downloadCount", "downloadCount", reader)
                    mask0 = mask0 and (0x100.inv())
                }
                9 -> {
                    likeCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likeCount",
                            "likeCount", reader)
                    mask0 = mask0 and (0x200.inv())
                }
            }
        }
        reader.endObject()
        // -0x381 is -1 with bits 0x380 cleared (~0x380 == -0x381), which means all three optional
        // keys were read. For example, if only likeCount is missing, mask0 is ~0x180 = -0x181 and
        // control goes to the else branch.
        if (mask0 == -0x381) {
            return CreatorAssetSummary(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
                thumbnailUrl = thumbnailUrl,
                previewUrl = previewUrl,
                accessLevel = accessLevel ?: throw Util.missingProperty("accessLevel",
                        "accessLevel", reader),
                isNsfw = isNsfw ?: throw Util.missingProperty("isNsfw", "isNsfw", reader),
                category = category,
                downloadCount = downloadCount!!,
                likeCount = likeCount!!
            )
        } else {
            // Looks up the synthetic constructor that takes the ten properties, an int mask and
            // the marker. Two threads racing here only repeat the lookup and store the same
            // Constructor, and @Volatile makes the stored reference visible across threads.
            val localConstructor: Constructor<CreatorAssetSummary> = this.constructorRef ?:
                    CreatorAssetSummary::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                            Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 tells the constructor which of parameters 7 to 9 to replace with their
            // declared defaults, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                slug ?: throw Util.missingProperty("slug", "slug", reader),
                thumbnailUrl,
                previewUrl,
                accessLevel ?: throw Util.missingProperty("accessLevel", "accessLevel", reader),
                isNsfw ?: throw Util.missingProperty("isNsfw", "isNsfw", reader),
                category,
                downloadCount,
                likeCount,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CreatorAssetSummary?) {
        // A null summary is refused rather than written as JSON null; callers that need to write
        // null wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including null URL and category values, which go through the
        // nullable delegates.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("previewUrl")
        nullableStringAdapter.toJson(writer, value_.previewUrl)
        writer.name("accessLevel")
        stringAdapter.toJson(writer, value_.accessLevel)
        writer.name("isNsfw")
        booleanAdapter.toJson(writer, value_.isNsfw)
        writer.name("category")
        nullableAnyAdapter.toJson(writer, value_.category)
        writer.name("downloadCount")
        intAdapter.toJson(writer, value_.downloadCount)
        writer.name("likeCount")
        intAdapter.toJson(writer, value_.likeCount)
        writer.endObject()
    }
}
