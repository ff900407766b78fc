/*
 * Converts between JSON objects and ProductListItem values using Moshi's streaming reader and
 * writer. At construction, one Moshi adapter is looked up per value type, and the fields of that
 * type share it. fromJson first collects each recognised key into a nullable local, then builds
 * the item, so key order in the input does not matter. toJson writes every field back under the
 * same names. Both directions depend on the names in options matching the index order in
 * fromJson's when branches.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi instance is used only while the adapter fields below are initialised; it is not kept
 * afterwards.
 */
public class ProductListItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductListItem>() {
    /**
     * Gives a readable label when the adapter is printed or appears in Moshi error chains; it has
     * no effect on parsing.
     */
    public override fun toString(): String = "GeneratedJsonAdapter(${"ProductListItem"})"

    /**
     * The position of each name here is the number selectName returns, so "id" is 0, "price" is 4
     * and "requiresAgeConfirmation" is 19. Inserting or reordering a name means renumbering the
     * when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "slug", "title",
            "category", "price", "priceValueKES", "description", "tags", "likes", "downloads",
            "createdAt", "previewImage", "isFree", "images", "downloadType",
            "requiresPremium", "lipiaEligible", "isNsfw", "isSpoiler", "requiresAgeConfirmation")

    /**
     * The one String adapter serves every required text field (id, slug, title, category, price
     * and createdAt); "id" only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "priceValueKES")

    /**
     * This makes the same String lookup as stringAdapter, typed to allow null. It is used for
     * description, previewImage and downloadType, whose JSON nulls are kept rather than rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Shared by tags and images; a null list is rejected at the call site, not by this adapter's
     * type.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "tags")

    /**
     * Shared by likes and downloads.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "likes")

    /**
     * Shared by isFree and the five other flags (requiresPremium, lipiaEligible, isNsfw,
     * isSpoiler, requiresAgeConfirmation).
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isFree")

    public override fun fromJson(reader: JsonReader): ProductListItem {
        // Every local starts as null, meaning "key not seen yet"; the required ones are checked
        // only after the whole object has been read.
        var id: String? = null
        var slug: String? = null
        var title: String? = null
        var category: String? = null
        var price: String? = null
        var priceValueKES: Double? = null
        var description: String? = null
        var tags: List<String>? = null
        var likes: Int? = null
        var downloads: Int? = null
        var createdAt: String? = null
        var previewImage: String? = null
        var isFree: Boolean? = null
        var images: List<String>? = null
        var downloadType: String? = null
        var requiresPremium: Boolean? = null
        var lipiaEligible: Boolean? = null
        var isNsfw: Boolean? = null
        var isSpoiler: Boolean? = null
        var requiresAgeConfirmation: Boolean? = null
        reader.beginObject()
        // Keys are handled as they arrive, so a key that appears twice simply overwrites the
        // earlier value with the later one.
        while (reader.hasNext()) {
            // selectName consumes a matched name and returns its index in options; an unmatched
            // name is left unread and gives -1.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here with the field and JSON
                // names, rather than later as a missing property.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
                        "slug", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                3 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
                        "category", reader)
                4 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
                        "price", reader)
                5 -> priceValueKES = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priceValueKES",
                        "priceValueKES", reader)
                // There is no null check, so both "description": null and an absent key leave
                // description as null.
                6 -> description = nullableStringAdapter.fromJson(reader)
                7 -> tags = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags",
                        "tags", reader)
                8 -> likes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes",
                        "likes", reader)
                9 -> downloads = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloads",
                        "downloads", reader)
                10 -> createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
                        "createdAt", reader)
                11 -> previewImage = nullableStringAdapter.fromJson(reader)
                12 -> isFree = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFree",
                        "isFree", reader)
                13 -> images = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images",
                        "images", reader)
                14 -> downloadType = nullableStringAdapter.fromJson(reader)
                15 -> requiresPremium = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresPremium",
                        "requiresPremium", reader)
                16 -> lipiaEligible = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lipiaEligible",
                        "lipiaEligible", reader)
                17 -> isNsfw = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNsfw",
                        "isNsfw", reader)
                18 -> isSpoiler = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSpoiler",
                        "isSpoiler", reader)
                19 -> requiresAgeConfirmation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requiresAgeConfirmation",
                        "requiresAgeConfirmation", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue passes over the whole value, including nested objects or arrays,
                    // so unrecognised keys with structured values do not break parsing.
                    reader.skipValue()
                }
            }
        }
        // This requires the closing brace; if it is absent, the reader throws before any item is
        // built.
        reader.endObject()
        // A required key that never appeared fails here via missingProperty. For example, an
        // object without "likes" reads fully and then throws naming likes; the three nullable
        // fields pass through as they are.
        return ProductListItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            category = category ?: throw Util.missingProperty("category", "category", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            priceValueKES = priceValueKES ?: throw Util.missingProperty("priceValueKES",
            "priceValueKES", reader),
            description = description,
            tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
            likes = likes ?: throw Util.missingProperty("likes", "likes", reader),
            downloads = downloads ?: throw Util.missingProperty("downloads", "downloads", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            previewImage = previewImage,
            isFree = isFree ?: throw Util.missingProperty("isFree", "isFree", reader),
            images = images ?: throw Util.missingProperty("images", "images", reader),
            downloadType = downloadType,
            requiresPremium = requiresPremium ?: throw Util.missingProperty("requiresPremium",
            "requiresPremium", reader),
            lipiaEligible = lipiaEligible ?: throw Util.missingProperty("lipiaEligible",
            "lipiaEligible", reader),
            isNsfw = isNsfw ?: throw Util.missingProperty("isNsfw", "isNsfw", reader),
            isSpoiler = isSpoiler ?: throw Util.missingProperty("isSpoiler", "isSpoiler", reader),
            requiresAgeConfirmation = requiresAgeConfirmation ?: throw Util.missingProperty("requiresAgeConfirmation",
            "requiresAgeConfirmation", reader)
        )
    }

    /**
     * Writes one JSON object with the same twenty names fromJson recognises, so output read back
     * by fromJson yields equal field values.
     */
    public override fun toJson(writer: JsonWriter, value_: ProductListItem?) {
        // The adapter itself accepts only non-null items; nullSafe() is the wrapper that handles a
        // null item by writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in a fixed order, independent of input order, so re-encoding a parsed
        // item can reorder its keys.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("priceValueKES")
        doubleAdapter.toJson(writer, value_.priceValueKES)
        writer.name("description")
        // For a null description, the writer's serializeNulls setting decides whether
        // "description": null is written or the name is dropped; previewImage and downloadType
        // behave the same way.
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value_.tags)
        writer.name("likes")
        intAdapter.toJson(writer, value_.likes)
        writer.name("downloads")
        intAdapter.toJson(writer, value_.downloads)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("previewImage")
        nullableStringAdapter.toJson(writer, value_.previewImage)
        writer.name("isFree")
        booleanAdapter.toJson(writer, value_.isFree)
        writer.name("images")
        listOfStringAdapter.toJson(writer, value_.images)
        writer.name("downloadType")
        nullableStringAdapter.toJson(writer, value_.downloadType)
        writer.name("requiresPremium")
        booleanAdapter.toJson(writer, value_.requiresPremium)
        writer.name("lipiaEligible")
        booleanAdapter.toJson(writer, value_.lipiaEligible)
        writer.name("isNsfw")
        booleanAdapter.toJson(writer, value_.isNsfw)
        writer.name("isSpoiler")
        booleanAdapter.toJson(writer, value_.isSpoiler)
        writer.name("requiresAgeConfirmation")
        booleanAdapter.toJson(writer, value_.requiresAgeConfirmation)
        writer.endObject()
    }
}
