/*
 * Converts between JSON objects and TrendingAsset values with Moshi. Reading walks the object
 * once, sends each known key by its position in options to a per-type adapter and skips unknown
 * keys, then checks that every required field was seen before building the object. A bit mask
 * records which of the four optional trailing fields appeared, which decides between a direct
 * constructor call and a cached reflective constructor that applies declared defaults. Writing
 * emits all eighteen keys in one fixed order.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class TrendingAssetJsonAdapter(moshi: Moshi) : JsonAdapter<TrendingAsset>() {
    /**
     * Key order here is the contract with fromJson: selectName returns a key's index in this list,
     * so inserting or reordering names without renumbering the when branches would route values
     * into the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
        "description", "thumbnailUrl", "previewUrl", "category", "accessLevel", "isNsfw",
        "downloadCount", "likeCount", "viewCount", "tags", "createdAt", "creator",
        "trendingScore", "trendingRank", "isLiked", "isFavourited")

    /**
     * One adapter per value type is shared by every field of that type, and the name passed is
     * only the label Moshi uses in error messages, so stringAdapter also reads title, category,
     * createdAt and the other required strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isNsfw")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "downloadCount")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    private val trendingCreatorAdapter: JsonAdapter<TrendingCreator> =
        moshi.adapter(TrendingCreator::class.java, emptySet(), "creator")

    /**
     * The boxed Java types are requested so these adapters accept a JSON null and return Kotlin
     * null instead of failing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "trendingScore")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "trendingRank")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLiked")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("TrendingAsset").append(')')
    }

    /**
     * Caches the reflective constructor used when defaults are needed; being volatile, a value
     * stored by one thread is visible to others, and two threads racing here only repeat the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TrendingAsset>? = null

    /**
     * Each local starts as null, meaning the key has not been seen, and a repeated key overwrites
     * the earlier value. Required fields fail in two ways: a present JSON null throws
     * unexpectedNull at once, while a missing key throws missingProperty only after the whole
     * object has been read.
     */
    override fun fromJson(reader: JsonReader): TrendingAsset {
        var id: String? = null
        var title: String? = null
        var description: String? = null
        var thumbnailUrl: String? = null
        var previewUrl: String? = null
        var category: String? = null
        var accessLevel: String? = null
        var isNsfw: Boolean? = null
        var downloadCount: Int? = null
        var likeCount: Int? = null
        var viewCount: Int? = null
        var tags: List<String>? = null
        var createdAt: String? = null
        var creator: TrendingCreator? = null
        var trendingScore: Double? = null
        var trendingRank: Int? = null
        var isLiked: Boolean? = null
        var isFavourited: Boolean? = null
        // All 32 bits start set; reading trendingScore, trendingRank, isLiked or isFavourited
        // clears bit 14, 15, 16 or 17 respectively to mark that argument as supplied, even when
        // its JSON value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error carries the property name, the JSON name and the reader's path, so a
                // null id reports where in the document it occurred.
                0 -> id = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("title", "title", reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> thumbnailUrl = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
                4 -> previewUrl = nullableStringAdapter.fromJson(reader)
                5 -> category = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("category", "category", reader)
                6 -> accessLevel = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("accessLevel", "accessLevel", reader)
                7 -> isNsfw = booleanAdapter.fromJson(reader) ?:
                        throw unexpectedNull("isNsfw", "isNsfw", reader)
                8 -> downloadCount = intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("downloadCount", "downloadCount", reader)
                9 -> likeCount = intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("likeCount", "likeCount", reader)
                10 -> viewCount = intAdapter.fromJson(reader) ?:
                        throw unexpectedNull("viewCount", "viewCount", reader)
                11 -> tags = listOfStringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("tags", "tags", reader)
                12 -> createdAt = stringAdapter.fromJson(reader) ?:
                        throw unexpectedNull("createdAt", "createdAt", reader)
                13 -> creator = trendingCreatorAdapter.fromJson(reader) ?:
                        throw unexpectedNull("creator", "creator", reader)
                14 -> { trendingScore = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv() }
                15 -> { trendingRank = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv() }
                16 -> { isLiked = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv() }
                17 -> { isFavourited = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20000.inv() }
                -1 -> {
                    // selectName returned -1, so the key is none of the eighteen; both its name
                    // and its value are consumed so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -245761 is -1 with bits 14 to 17 cleared (0x3C000 is 245760), so this branch runs only
        // when all four optional keys appeared and every argument is known. Example: an object
        // lacking only isFavourited leaves bit 17 set, giving -114689, and goes to the else
        // branch.
        if (mask0 == -245761) {
            return TrendingAsset(
                id = id ?: throw missingProperty("id", "id", reader),
                title = title ?: throw missingProperty("title", "title", reader),
                description = description,
                thumbnailUrl = thumbnailUrl ?:
                    throw missingProperty("thumbnailUrl", "thumbnailUrl", reader),
                previewUrl = previewUrl,
                category = category ?: throw missingProperty("category", "category", reader),
                accessLevel = accessLevel ?:
                    throw missingProperty("accessLevel", "accessLevel", reader),
                isNsfw = isNsfw ?: throw missingProperty("isNsfw", "isNsfw", reader),
                downloadCount = downloadCount ?:
                    throw missingProperty("downloadCount", "downloadCount", reader),
                likeCount = likeCount ?: throw missingProperty("likeCount", "likeCount", reader),
                viewCount = viewCount ?: throw missingProperty("viewCount", "viewCount", reader),
                tags = tags ?: throw missingProperty("tags", "tags", reader),
                createdAt = createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
                creator = creator ?: throw missingProperty("creator", "creator", reader),
                trendingScore = trendingScore,
                trendingRank = trendingRank,
                isLiked = isLiked,
                isFavourited = isFavourited
            )
        } else {
            // At least one optional key was absent, so the object is built through the Kotlin
            // constructor that takes an extra Int mask, where each set bit asks for that
            // parameter's declared default, plus a trailing marker. The parameter type list must
            // match TrendingAsset's constructor exactly: primitive for the non-null Int and
            // Boolean fields, boxed for the nullable ones.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TrendingAsset> = this.constructorRef ?:
                TrendingAsset::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, List::class.java, String::class.java,
                    TrendingCreator::class.java, Double::class.javaObjectType,
                    Int::class.javaObjectType, Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Absent optional fields are passed as null here, but their still-set mask bits make
            // the constructor substitute the declared defaults; the final null fills the marker
            // parameter.
            return localConstructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                title ?: throw missingProperty("title", "title", reader),
                description,
                thumbnailUrl ?: throw missingProperty("thumbnailUrl", "thumbnailUrl", reader),
                previewUrl,
                category ?: throw missingProperty("category", "category", reader),
                accessLevel ?: throw missingProperty("accessLevel", "accessLevel", reader),
                isNsfw ?: throw missingProperty("isNsfw", "isNsfw", reader),
                downloadCount ?: throw missingProperty("downloadCount", "downloadCount", reader),
                likeCount ?: throw missingProperty("likeCount", "likeCount", reader),
                viewCount ?: throw missingProperty("viewCount", "viewCount", reader),
                tags ?: throw missingProperty("tags", "tags", reader),
                createdAt ?: throw missingProperty("createdAt", "createdAt", reader),
                creator ?: throw missingProperty("creator", "creator", reader),
                trendingScore,
                trendingRank,
                isLiked,
                isFavourited,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property, nullable ones included, under the same names fromJson reads; whether
     * a null value produces a key in the output depends on the writer's serializeNulls setting. A
     * null TrendingAsset is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: TrendingAsset?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("thumbnailUrl")
        stringAdapter.toJson(writer, value_.thumbnailUrl)
        writer.name("previewUrl")
        nullableStringAdapter.toJson(writer, value_.previewUrl)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("accessLevel")
        stringAdapter.toJson(writer, value_.accessLevel)
        writer.name("isNsfw")
        booleanAdapter.toJson(writer, value_.isNsfw)
        writer.name("downloadCount")
        intAdapter.toJson(writer, value_.downloadCount)
        writer.name("likeCount")
        intAdapter.toJson(writer, value_.likeCount)
        writer.name("viewCount")
        intAdapter.toJson(writer, value_.viewCount)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value_.tags)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("creator")
        trendingCreatorAdapter.toJson(writer, value_.creator)
        writer.name("trendingScore")
        nullableDoubleAdapter.toJson(writer, value_.trendingScore)
        writer.name("trendingRank")
        nullableIntAdapter.toJson(writer, value_.trendingRank)
        writer.name("isLiked")
        nullableBooleanAdapter.toJson(writer, value_.isLiked)
        writer.name("isFavourited")
        nullableBooleanAdapter.toJson(writer, value_.isFavourited)
        writer.endObject()
    }
}
