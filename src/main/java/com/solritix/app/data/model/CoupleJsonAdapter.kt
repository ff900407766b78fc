/*
 * Converts `Couple` objects to and from JSON with Moshi. Each field's value is handed to a
 * per-type adapter that is obtained once from the `Moshi` instance at construction. Reading walks
 * the object's keys against a fixed name table, keeps each value in a local variable, skips
 * unknown keys, and then checks the required fields before building a `Couple`. If `members` was
 * read, the ordinary constructor is called. Otherwise a reflective constructor that takes a
 * default bitmask is looked up once, cached and called. Writing emits all seven keys in one fixed
 * order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoupleJsonAdapter(moshi: Moshi) : JsonAdapter<Couple>() {

    /**
     * The position of each name here is the index `selectName` returns, so the order must match
     * the branches 0 to 6 in `fromJson`.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "emoji", "status", "inviteCode", "createdAt", "members",
    )

    /**
     * Shared by `id` and `createdAt`; the trailing name is only what Moshi reports if it cannot
     * supply the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id",
    )

    /**
     * Shared by `name`, `emoji` and `inviteCode`, the three fields that may hold null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "name",
    )

    private val coupleStatusAdapter: JsonAdapter<CoupleStatus> = moshi.adapter(
        CoupleStatus::class.java, emptySet(), "status",
    )

    /**
     * Built with `Types.newParameterizedType` because `List::class.java` alone loses the element
     * type, and the element type is needed to pick the `CoupleMember` adapter.
     */
    private val listOfCoupleMemberAdapter: JsonAdapter<List<CoupleMember>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CoupleMember::class.java),
        emptySet(), "members",
    )

    /**
     * Filled lazily by the absent-`members` path; concurrent first calls may each look up the
     * constructor, and whichever store lands last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<Couple>? = null

    /**
     * Capacity 28 is the label's exact length: 21 characters of prefix, plus 6 for `Couple`, plus
     * 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Couple").append(')')
    }

    override fun fromJson(reader: JsonReader): Couple {
        var id: String? = null
        var name: String? = null
        var emoji: String? = null
        var status: CoupleStatus? = null
        var inviteCode: String? = null
        var createdAt: String? = null
        var members: List<CoupleMember>? = null
        // Bitmask in which a set bit means "use the constructor default"; it starts at -1 (all
        // bits set), and only bit `0x40`, the seventh parameter (`members`), is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here with `unexpectedNull`; an
                // absent key is caught later with `missingProperty`.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                // Nullable fields accept JSON null, and an absent key leaves the same null.
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> emoji = nullableStringAdapter.fromJson(reader)
                3 -> status = coupleStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                4 -> inviteCode = nullableStringAdapter.fromJson(reader)
                5 -> createdAt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdAt", "createdAt", reader)
                6 -> {
                    members = listOfCoupleMemberAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("members", "members", reader)
                    // Clearing bit 6 records that `members` came from the JSON, so its default
                    // must not be applied.
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Index -1 means the key is not in `options`; both the name and its whole
                    // value are consumed so the loop stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With `members` read, mask0 is -1 AND NOT 0x40, which equals NOT 0x40 and selects the
        // direct path; with `members` absent, mask0 stays -1 and falls to the reflective path.
        if (mask0 == 0x40.inv()) {
            return Couple(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name,
                emoji = emoji,
                status = status ?: throw Util.missingProperty("status", "status", reader),
                inviteCode = inviteCode,
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader),
                members = members!!,
            )
        } else {
            // "members" was absent: go through the synthetic constructor so its default value is used
            val localConstructor: Constructor<Couple> = this.constructorRef ?: run {
                // Seven property types in constructor order, then the `int` mask, then the marker
                // class, matching Kotlin's default-argument constructor signature; a mismatch
                // makes `getDeclaredConstructor` throw.
                val cs = arrayOf<Class<*>>(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    CoupleStatus::class.java,
                    String::class.java,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType!!,
                    Util.DEFAULT_CONSTRUCTOR_MARKER!!,
                )
                Couple::class.java.getDeclaredConstructor(*cs).also { this.constructorRef = it }
            }
            // These repeat the direct path's checks, so a missing required field fails with the
            // same `missingProperty` error before reflection is used.
            if (id == null) throw Util.missingProperty("id", "id", reader)
            if (status == null) throw Util.missingProperty("status", "status", reader)
            if (createdAt == null) throw Util.missingProperty("createdAt", "createdAt", reader)
            // `members` is null here and mask0 is -1, so the constructor substitutes its default;
            // the final null fills the marker parameter.
            return localConstructor.newInstance(
                id,
                name,
                emoji,
                status,
                inviteCode,
                createdAt,
                members,
                mask0,
                null,
            )
        }
    }

    /**
     * Always writes all seven keys; null fields are handed to the adapter as null rather than
     * being skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: Couple?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("emoji")
        nullableStringAdapter.toJson(writer, value_.emoji)
        writer.name("status")
        coupleStatusAdapter.toJson(writer, value_.status)
        writer.name("inviteCode")
        nullableStringAdapter.toJson(writer, value_.inviteCode)
        writer.name("createdAt")
        stringAdapter.toJson(writer, value_.createdAt)
        writer.name("members")
        listOfCoupleMemberAdapter.toJson(writer, value_.members)
        writer.endObject()
    }
}
