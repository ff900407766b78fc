/*
 * Converts CreatorProfile objects to and from JSON objects with Moshi. Each property's value goes
 * through one of seven child adapters that are obtained from the Moshi instance at construction.
 * Reading matches each key against a fixed name table and keeps the last value seen for each key.
 * It throws for required properties that are null or absent, and records in an int bitmask which
 * of six defaultable properties were present. When all six were present it calls the primary
 * constructor; otherwise it calls the Kotlin defaults constructor, found by reflection and cached
 * in a volatile field.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class CreatorProfileJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreatorProfile>() {
    /**
     * selectName returns an index into this list, and the when branches in fromJson depend on that
     * order, so inserting or reordering a name shifts every branch after it. For the six
     * defaultable properties, the index also equals the constructor parameter position and the
     * mask bit that gets cleared.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "userId",
            "displayName",
            "username",
            "bio",
            "avatarUrl",
            "coverImageUrl",
            "tier",
            "status",
            "isVerified",
            "verifiedAt",
            "websiteUrl",
            "twitterHandle",
            "instagramHandle",
            "tiktokHandle",
            "youtubeChannel",
            "totalDownloads",
            "totalLikes",
            "totalFollowers",
            "totalAssets",
            "acceptsCommissions",
            "commissionInfo",
            "createdAt",
            "updatedAt",
            "isFollowing")

    /**
     * Shared by every non-null String property (id, displayName, username); a null result is
     * rejected by the ?: throw at each call site in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * Looked up with the same String class as stringAdapter, but shared by the thirteen nullable
     * String properties, whose null results are stored as they are.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "userId")

    /**
     * tier is required, so a null from this adapter makes fromJson throw; status uses a separate
     * nullable-typed adapter and accepts null.
     */
    private val creatorTierAdapter: JsonAdapter<CreatorTier> =
            moshi.adapter(CreatorTier::class.java, emptySet(), "tier")

    private val nullableCreatorStatusAdapter: JsonAdapter<CreatorStatus?> =
            moshi.adapter(CreatorStatus::class.java, emptySet(), "status")

    /**
     * Uses the primitive boolean type for the two required flags, while nullableBooleanAdapter
     * uses the boxed Boolean class so that isFollowing can hold null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isVerified")

    /**
     * Shared by the four required counts; a JSON null throws in fromJson instead of becoming zero.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "totalDownloads")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java,
            emptySet(), "isFollowing")

    /**
     * Holds the defaults constructor, looked up by reflection on first need and then reused. Two
     * racing threads may each look it up and store it, and either result is the same constructor,
     * so the cache only avoids repeated lookups.
     */
    @Volatile
    private var constructorRef: Constructor<CreatorProfile>? = null

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("CreatorProfile").append(')') }

    /**
     * Builds a CreatorProfile from one JSON object. Unknown keys are skipped and a repeated key
     * overwrites the earlier value. A required property that is an explicit null throws
     * unexpectedNull while reading, and one that is absent throws missingProperty after the object
     * is closed.
     */
    override fun fromJson(reader: JsonReader): CreatorProfile {
        var id: String? = null
        var userId: String? = null
        var displayName: String? = null
        var username: String? = null
        var bio: String? = null
        var avatarUrl: String? = null
        var coverImageUrl: String? = null
        var tier: CreatorTier? = null
        var status: CreatorStatus? = null
        var isVerified: Boolean? = null
        var verifiedAt: String? = null
        var websiteUrl: String? = null
        var twitterHandle: String? = null
        var instagramHandle: String? = null
        var tiktokHandle: String? = null
        var youtubeChannel: String? = null
        var totalDownloads: Int? = null
        var totalLikes: Int? = null
        var totalFollowers: Int? = null
        var totalAssets: Int? = null
        var acceptsCommissions: Boolean? = null
        var commissionInfo: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var isFollowing: Boolean? = null
        // Starts with all 32 bits set. Reading one of the six defaultable keys clears the bit at
        // that property's constructor position (1, 8, 10, 22, 23, 24), even when the value read is
        // null, so a bit that is still set means that key never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed, or the next selectName would
                    // land on the value instead of a key.
                    reader.skipValue()
                }
                0 -> {
                    // The ?: throw rejects an explicit JSON null here; an absent id is caught only
                    // later, when the constructor arguments are built.
                    id = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 1 (0xfffffffd) marks userId as supplied, so its constructor
                    // default is not applied even when the JSON value was null.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    displayName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("displayName", "displayName", reader)
                }
                3 -> {
                    username = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("username", "username", reader)
                }
                4 -> {
                    bio = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    coverImageUrl = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    tier = creatorTierAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("tier", "tier", reader)
                }
                8 -> {
                    status = nullableCreatorStatusAdapter.fromJson(reader)
                    // Clears bit 8; an explicit null status is therefore kept as null rather than
                    // replaced by the default.
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    isVerified = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isVerified", "isVerified", reader)
                }
                10 -> {
                    verifiedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    websiteUrl = nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    twitterHandle = nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    instagramHandle = nullableStringAdapter.fromJson(reader)
                }
                14 -> {
                    tiktokHandle = nullableStringAdapter.fromJson(reader)
                }
                15 -> {
                    youtubeChannel = nullableStringAdapter.fromJson(reader)
                }
                16 -> {
                    totalDownloads = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("totalDownloads", "totalDownloads", reader)
                }
                17 -> {
                    totalLikes = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("totalLikes", "totalLikes", reader)
                }
                18 -> {
                    totalFollowers = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("totalFollowers", "totalFollowers", reader)
                }
                19 -> {
                    totalAssets = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("totalAssets", "totalAssets", reader)
                }
                20 -> {
                    acceptsCommissions = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("acceptsCommissions", "acceptsCommissions", reader)
                }
                21 -> {
                    commissionInfo = nullableStringAdapter.fromJson(reader)
                }
                22 -> {
                    createdAt = nullableStringAdapter.fromJson(reader)
                    // Bits 22 and 23 mark createdAt and updatedAt, and bit 24 below marks
                    // isFollowing.
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    updatedAt = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    isFollowing = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
            }
        }
        // The object is closed before validation, so missingProperty errors are raised only after
        // the whole object has been consumed.
        reader.endObject()
        // 0xfe3ffafd is -1 with bits 1, 8, 10, 22, 23 and 24 cleared, meaning all six defaultable
        // keys were seen. For example, if the JSON lacks only isFollowing, mask0 is 0xff3ffafd,
        // this test fails, and the reflective path applies the default for isFollowing.
        if (mask0 == 0xfe3ffafd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CreatorProfile(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                userId = userId,
                displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                bio = bio,
                avatarUrl = avatarUrl,
                coverImageUrl = coverImageUrl,
                tier = tier ?: throw Util.missingProperty("tier", "tier", reader),
                status = status,
                isVerified = isVerified ?: throw Util.missingProperty("isVerified", "isVerified", reader),
                verifiedAt = verifiedAt,
                websiteUrl = websiteUrl,
                twitterHandle = twitterHandle,
                instagramHandle = instagramHandle,
                tiktokHandle = tiktokHandle,
                youtubeChannel = youtubeChannel,
                totalDownloads = totalDownloads ?: throw Util.missingProperty("totalDownloads",
                        "totalDownloads", reader),
                totalLikes = totalLikes ?: throw Util.missingProperty("totalLikes", "totalLikes",
                        reader),
                totalFollowers = totalFollowers ?: throw Util.missingProperty("totalFollowers",
                        "totalFollowers", reader),
                totalAssets = totalAssets ?: throw Util.missingProperty("totalAssets", "totalAssets", reader),
                acceptsCommissions = acceptsCommissions ?: throw Util.missingProperty("acceptsCommissions",
                        "acceptsCommissions", reader),
                commissionInfo = commissionInfo,
                createdAt = createdAt,
                updatedAt = updatedAt,
                isFollowing = isFollowing,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, passing the mask of
            // parameters that were not read so their defaults apply
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CreatorProfile> = this.constructorRef ?:
                    CreatorProfile::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, CreatorTier::class.java, CreatorStatus::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Caches the constructor so later reads with missing keys skip the lookup. The
                // parameter list must match CreatorProfile's primary constructor followed by the
                // int mask and the marker, or getDeclaredConstructor throws NoSuchMethodException.
                this.constructorRef = it
            }
            // Arguments go in declaration order, followed by mask0, whose set bits tell the
            // constructor which parameters to replace with their defaults, and then null for the
            // marker. Required values are still checked here and throw missingProperty if absent.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                userId,
                displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
                username ?: throw Util.missingProperty("username", "username", reader),
                bio,
                avatarUrl,
                coverImageUrl,
                tier ?: throw Util.missingProperty("tier", "tier", reader),
                status,
                isVerified ?: throw Util.missingProperty("isVerified", "isVerified", reader),
                verifiedAt,
                websiteUrl,
                twitterHandle,
                instagramHandle,
                tiktokHandle,
                youtubeChannel,
                totalDownloads ?: throw Util.missingProperty("totalDownloads", "totalDownloads", reader),
                totalLikes ?: throw Util.missingProperty("totalLikes", "totalLikes", reader),
                totalFollowers ?: throw Util.missingProperty("totalFollowers", "totalFollowers", reader),
                totalAssets ?: throw Util.missingProperty("totalAssets", "totalAssets", reader),
                acceptsCommissions ?: throw Util.missingProperty("acceptsCommissions", "acceptsCommissions", reader),
                commissionInfo,
                createdAt,
                updatedAt,
                isFollowing,
                mask0,
                null
            )
        }
    }

    /**
     * Writes value_ as one JSON object; a null value_ throws NullPointerException instead of
     * writing a JSON null, so callers needing that must use nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: CreatorProfile?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 25 names are written in the same order as the options table. Nullable properties
        // reach their adapters as null, and whether such a pair appears in the output depends on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("displayName")
        stringAdapter.toJson(writer, value_.displayName)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("bio")
        nullableStringAdapter.toJson(writer, value_.bio)
        writer.name("avatarUrl")
        nullableStringAdapter.toJson(writer, value_.avatarUrl)
        writer.name("coverImageUrl")
        nullableStringAdapter.toJson(writer, value_.coverImageUrl)
        writer.name("tier")
        creatorTierAdapter.toJson(writer, value_.tier)
        writer.name("status")
        nullableCreatorStatusAdapter.toJson(writer, value_.status)
        writer.name("isVerified")
        booleanAdapter.toJson(writer, value_.isVerified)
        writer.name("verifiedAt")
        nullableStringAdapter.toJson(writer, value_.verifiedAt)
        writer.name("websiteUrl")
        nullableStringAdapter.toJson(writer, value_.websiteUrl)
        writer.name("twitterHandle")
        nullableStringAdapter.toJson(writer, value_.twitterHandle)
        writer.name("instagramHandle")
        nullableStringAdapter.toJson(writer, value_.instagramHandle)
        writer.name("tiktokHandle")
        nullableStringAdapter.toJson(writer, value_.tiktokHandle)
        writer.name("youtubeChannel")
        nullableStringAdapter.toJson(writer, value_.youtubeChannel)
        writer.name("totalDownloads")
        intAdapter.toJson(writer, value_.totalDownloads)
        writer.name("totalLikes")
        intAdapter.toJson(writer, value_.totalLikes)
        writer.name("totalFollowers")
        intAdapter.toJson(writer, value_.totalFollowers)
        writer.name("totalAssets")
        intAdapter.toJson(writer, value_.totalAssets)
        writer.name("acceptsCommissions")
        booleanAdapter.toJson(writer, value_.acceptsCommissions)
        writer.name("commissionInfo")
        nullableStringAdapter.toJson(writer, value_.commissionInfo)
        writer.name("createdAt")
        nullableStringAdapter.toJson(writer, value_.createdAt)
        writer.name("updatedAt")
        nullableStringAdapter.toJson(writer, value_.updatedAt)
        writer.name("isFollowing")
        nullableBooleanAdapter.toJson(writer, value_.isFollowing)
        writer.endObject()
    }
}
