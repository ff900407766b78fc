/*
 * Converts ProductDetail values to and from JSON objects with Moshi. The constructor asks the
 * given Moshi instance for one delegate adapter per field type and nullability. fromJson matches
 * each key against a fixed name table by position and decodes its value with the matching
 * delegate. It keeps results in nullable locals until the object closes, then builds the
 * ProductDetail, failing if a required field was absent or null. toJson writes all fields back in
 * the same order, so a read followed by a write gives back the known keys and drops unknown ones.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * The Moshi argument is used only while the properties below are set up. Afterwards the instance
 * holds just the name table and delegate adapters, none of which fromJson or toJson reassign, so
 * one adapter can serve repeated calls.
 */
class ProductDetailJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductDetail>() {
    /**
     * selectName returns a position in this list, and the branches in fromJson are keyed by those
     * numbers: 0 is "id", 8 is "price" and 35 is "digitalAssets". Inserting, removing or
     * reordering a name shifts every later index, so the when branches must be renumbered with it.
     * A key missing from the list yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "slug",
        "title",
        "description",
        "category",
        "type",
        "downloadType",
        "requiresPremium",
        "price",
        "priceValueKES",
        "priceDiscounted",
        "priceDiscountedValueKES",
        "priceOriginal",
        "priceOriginalValueKES",
        "activeDiscount",
        "isFree",
        "tags",
        "features",
        "specs",
        "images",
        "previewImage",
        "likes",
        "favourites",
        "comments",
        "downloads",
        "deviceSupport",
        "colourOptions",
        "aiPrompt",
        "lipiaEligible",
        "isNsfw",
        "isSpoiler",
        "requiresAgeConfirmation",
        "createdAt",
        "updatedAt",
        "seller",
        "digitalAssets"
    )

    /**
     * The last argument only labels this lookup in Moshi's error messages. The same adapter
     * decodes every required String field, including slug, title, category, type, price and
     * createdAt. A JSON null it returns is turned into an error by the callers in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id"
    )

    /**
     * This is the same String type as stringAdapter. It is kept as a separate property because its
     * results may stay null: description, downloadType, priceDiscounted, priceOriginal,
     * previewImage, aiPrompt and updatedAt.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")

    /**
     * This is looked up by the primitive boolean type. It backs requiresPremium, isFree,
     * lipiaEligible, isNsfw, isSpoiler and requiresAgeConfirmation, all of which are required.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "requiresPremium")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
        emptySet(), "priceValueKES")

    /**
     * This uses the boxed Double type rather than the primitive one, so a JSON null can come back
     * as null for the two optional KES amounts.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "priceDiscountedValueKES")

    private val nullableProductDiscountAdapter: JsonAdapter<ProductDiscount?> =
        moshi.adapter(ProductDiscount::class.java, emptySet(), "activeDiscount")

    /**
     * This serves tags, features and images, which must be present and non-null. An empty array []
     * is accepted and yields an empty list.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")

    private val nullableListOfProductSpecAdapter: JsonAdapter<List<ProductSpec>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ProductSpec::class.java),
        emptySet(), "specs")

    /**
     * This serves likes, favourites, comments and downloads. The reader's int parsing rejects a
     * fractional number such as 3.5, or one beyond Int range, instead of truncating it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "likes")

    /**
     * This has the same List<String> type as listOfStringAdapter, but null results are allowed
     * here, for deviceSupport and colourOptions.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "deviceSupport")

    private val nullableProductSellerAdapter: JsonAdapter<ProductSeller?> =
        moshi.adapter(ProductSeller::class.java, emptySet(), "seller")

    private val nullableListOfDigitalAssetDtoAdapter: JsonAdapter<List<DigitalAssetDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DigitalAssetDto::class.java),
        emptySet(), "digitalAssets")

    override fun toString(): String = "GeneratedJsonAdapter(" + "ProductDetail" + ")"

    /**
     * Every local starts as null, meaning "not seen yet". If a key appears twice, the later value
     * overwrites the earlier one. For optional fields, a missing key and an explicit JSON null
     * both end up as null and cannot be told apart afterwards.
     */
    override fun fromJson(reader: JsonReader): ProductDetail {
        var id: String? = null
        var slug: String? = null
        var title: String? = null
        var description: String? = null
        var category: String? = null
        var type: String? = null
        var downloadType: String? = null
        var requiresPremium: Boolean? = null
        var price: String? = null
        var priceValueKES: Double? = null
        var priceDiscounted: String? = null
        var priceDiscountedValueKES: Double? = null
        var priceOriginal: String? = null
        var priceOriginalValueKES: Double? = null
        var activeDiscount: ProductDiscount? = null
        var isFree: Boolean? = null
        var tags: List<String>? = null
        var features: List<String>? = null
        var specs: List<ProductSpec>? = null
        var images: List<String>? = null
        var previewImage: String? = null
        var likes: Int? = null
        var favourites: Int? = null
        var comments: Int? = null
        var downloads: Int? = null
        var deviceSupport: List<String>? = null
        var colourOptions: List<String>? = null
        var aiPrompt: String? = null
        var lipiaEligible: Boolean? = null
        var isNsfw: Boolean? = null
        var isSpoiler: Boolean? = null
        var requiresAgeConfirmation: Boolean? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var seller: ProductSeller? = null
        var digitalAssets: List<DigitalAssetDto>? = null
        // The top-level value must be a JSON object. An array or a bare null makes beginObject
        // throw, because this adapter has no null handling of its own.
        reader.beginObject()
        while (reader.hasNext()) {
            // When the current key matches, selectName consumes it and returns its index. When it
            // does not match, the key is left unconsumed, which is why the -1 branch skips it
            // explicitly.
            when (reader.selectName(options)) {
                // An explicit null for a required field fails here, while the reader still points
                // at that key, so the error path names the offending property. This check is
                // separate from the absence check after the loop.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug",
                        "slug", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                // Optional fields take the delegate's result as it is, null included.
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> category = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
                        "category", reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type",
                        "type", reader)
                6 -> downloadType = nullableStringAdapter.fromJson(reader)
                7 -> requiresPremium = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("requiresPremium", "requiresPremium", reader)
                8 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price",
                        "price", reader)
                // The numeric price is required alongside the required text price. No check is
                // made that the two agree.
                9 -> priceValueKES = doubleAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("priceValueKES", "priceValueKES", reader)
                10 -> priceDiscounted = nullableStringAdapter.fromJson(reader)
                // The discounted and original prices come in text and numeric forms, each optional
                // on its own. A response may therefore carry one form without the other.
                11 -> priceDiscountedValueKES = nullableDoubleAdapter.fromJson(reader)
                12 -> priceOriginal = nullableStringAdapter.fromJson(reader)
                13 -> priceOriginalValueKES = nullableDoubleAdapter.fromJson(reader)
                14 -> activeDiscount = nullableProductDiscountAdapter.fromJson(reader)
                15 -> isFree = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isFree", "isFree", reader)
                // tags, features and images reject null but accept empty arrays.
                16 -> tags = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("tags", "tags", reader)
                17 -> features = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("features", "features", reader)
                18 -> specs = nullableListOfProductSpecAdapter.fromJson(reader)
                19 -> images = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("images", "images", reader)
                20 -> previewImage = nullableStringAdapter.fromJson(reader)
                // The counters are required, so a response without likes fails even if every other
                // field is present.
                21 -> likes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes",
                        "likes", reader)
                22 -> favourites = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("favourites", "favourites", reader)
                23 -> comments = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("comments", "comments", reader)
                24 -> downloads = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("downloads", "downloads", reader)
                25 -> deviceSupport = nullableListOfStringAdapter.fromJson(reader)
                26 -> colourOptions = nullableListOfStringAdapter.fromJson(reader)
                27 -> aiPrompt = nullableStringAdapter.fromJson(reader)
                28 -> lipiaEligible = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("lipiaEligible", "lipiaEligible", reader)
                29 -> isNsfw = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNsfw",
                        "isNsfw", reader)
                30 -> isSpoiler = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("isSpoiler", "isSpoiler", reader)
                31 -> requiresAgeConfirmation = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("requiresAgeConfirmation", "requiresAgeConfirmation",
                        reader)
                // createdAt is required, but updatedAt below is optional.
                32 -> createdAt = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("createdAt", "createdAt", reader)
                33 -> updatedAt = nullableStringAdapter.fromJson(reader)
                // seller and digitalAssets are decoded by adapters Moshi supplies for their own
                // types. Any failure inside those nested objects propagates out of this call.
                34 -> seller = nullableProductSellerAdapter.fromJson(reader)
                35 -> digitalAssets = nullableListOfDigitalAssetDtoAdapter.fromJson(reader)
                -1 -> {
                    // The unknown key has not been consumed, so it is skipped first. skipValue
                    // then passes over the whole value, including nested objects and arrays, so a
                    // key like "extra": {"a": [1, 2]} is ignored entirely.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before any required-field check. Missing-property errors are
        // therefore raised only after the whole object has been read.
        reader.endObject()
        // Required fields are checked in argument order, and the first missing one is reported.
        // For example, if both slug and price are absent, the error names slug.
        return ProductDetail(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description,
            category = category ?: throw Util.missingProperty("category", "category", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            downloadType = downloadType,
            requiresPremium = requiresPremium ?: throw Util.missingProperty("requiresPremium",
                "requiresPremium", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            priceValueKES = priceValueKES ?: throw Util.missingProperty("priceValueKES",
                "priceValueKES", reader),
            priceDiscounted = priceDiscounted,
            priceDiscountedValueKES = priceDiscountedValueKES,
            priceOriginal = priceOriginal,
            priceOriginalValueKES = priceOriginalValueKES,
            activeDiscount = activeDiscount,
            isFree = isFree ?: throw Util.missingProperty("isFree", "isFree", reader),
            tags = tags ?: throw Util.missingProperty("tags", "tags", reader),
            features = features ?: throw Util.missingProperty("features", "features", reader),
            specs = specs,
            images = images ?: throw Util.missingProperty("images", "images", reader),
            previewImage = previewImage,
            likes = likes ?: throw Util.missingProperty("likes", "likes", reader),
            favourites = favourites ?: throw Util.missingProperty("favourites", "favourites",
                reader),
            comments = comments ?: throw Util.missingProperty("comments", "comments", reader),
            downloads = downloads ?: throw Util.missingProperty("downloads", "downloads", reader),
            deviceSupport = deviceSupport,
            colourOptions = colourOptions,
            aiPrompt = aiPrompt,
            lipiaEligible = lipiaEligible ?: throw Util.missingProperty("lipiaEligible",
                "lipiaEligible", reader),
            isNsfw = isNsfw ?: throw Util.missingProperty("isNsfw", "isNsfw", reader),
            isSpoiler = isSpoiler ?: throw Util.missingProperty("isSpoiler", "isSpoiler", reader),
            requiresAgeConfirmation = requiresAgeConfirmation ?: throw
                Util.missingProperty("requiresAgeConfirmation", "requiresAgeConfirmation", reader),
            createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
            updatedAt = updatedAt,
            seller = seller,
            digitalAssets = digitalAssets,
        )
    }

    /**
     * Key names here are literal strings rather than entries from the options table. Renaming a
     * JSON key means changing it in both places, or reads and writes will disagree.
     */
    override fun toJson(writer: JsonWriter, value_: ProductDetail?) {
        if (value_ == null) {
            // Only a non-null ProductDetail can be written. Callers that may hold null must use
            // the nullSafe() wrapper that the message refers to.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written, followed by its value. For nullable properties that are null, the
        // delegate emits a JSON null. Whether that null and its key appear in the output depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        // Properties are written in the same order as the options table, so output key order
        // matches the order fromJson expects. fromJson also accepts keys in any order.
        stringAdapter.toJson(writer, value_.id)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("category")
        stringAdapter.toJson(writer, value_.category)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("downloadType")
        nullableStringAdapter.toJson(writer, value_.downloadType)
        writer.name("requiresPremium")
        booleanAdapter.toJson(writer, value_.requiresPremium)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("priceValueKES")
        doubleAdapter.toJson(writer, value_.priceValueKES)
        writer.name("priceDiscounted")
        nullableStringAdapter.toJson(writer, value_.priceDiscounted)
        writer.name("priceDiscountedValueKES")
        nullableDoubleAdapter.toJson(writer, value_.priceDiscountedValueKES)
        writer.name("priceOriginal")
        nullableStringAdapter.toJson(writer, value_.priceOriginal)
        writer.name("priceOriginalValueKES")
        nullableDoubleAdapter.toJson(writer, value_.priceOriginalValueKES)
        writer.name("activeDiscount")
        nullableProductDiscountAdapter.toJson(writer, value_.activeDiscount)
        writer.name("isFree")
        booleanAdapter.toJson(writer, value_.isFree)
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value_.tags)
        writer.name("features")
        listOfStringAdapter.toJson(writer, value_.features)
        writer.name("specs")
        nullableListOfProductSpecAdapter.toJson(writer, value_.specs)
        writer.name("images")
        listOfStringAdapter.toJson(writer, value_.images)
        writer.name("previewImage")
        nullableStringAdapter.toJson(writer, value_.previewImage)
        writer.name("likes")
        intAdapter.toJson(writer, value_.likes)
        writer.name("favourites")
        intAdapter.toJson(writer, value_.favourites)
        writer.name("comments")
        intAdapter.toJson(writer, value_.comments)
        writer.name("downloads")
        intAdapter.toJson(writer, value_.downloads)
        writer.name("deviceSupport")
        nullableListOfStringAdapter.toJson(writer, value_.deviceSupport)
        writer.name("colourOptions")
        nullableListOfStringAdapter.toJson(writer, value_.colourOptions)
        writer.name("aiPrompt")
        nullableStringAdapter.toJson(writer, value_.aiPrompt)
        writer.name("lipiaEligible")
        booleanAdapter.toJson(writer, value_.lipiaEligible)
        writer.name("isNsfw")
        booleanAdapter.toJson(writer, value_.isNsfw)
        writer.name("isSpoiler")
        booleanAdapter.toJson(writer, value_.isSpoiler)
        writer.name("requiresAgeConfirmation")
        booleanAdapter.toJson(writer, value_.requiresAgeConfirmation)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.name("seller")
        nullableProductSellerAdapter.toJson(writer, value_.seller)
        writer.name("digitalAssets")
        nullableListOfDigitalAssetDtoAdapter.toJson(writer, value_.digitalAssets)
        // The object is closed only after all 36 name and value pairs have been written.
        writer.endObject()
    }
}
