/*
 * Converts `CoupleMember` to and from JSON with Moshi. Each field is handled by an adapter fetched
 * from `Moshi` once at construction, and `stringAdapter` serves both `id` and `joinedAt`. Reading
 * matches keys against a fixed name table, skips unknown keys and fills five local variables, then
 * builds the member only after all of them are present. A field that is explicitly null fails
 * while it is being read; a field that never appeared fails after the object ends. There are no
 * defaults, so no bitmask or reflective constructor is involved. Writing emits the five keys in
 * the same order as the name table.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoupleMemberJsonAdapter(moshi: Moshi) : JsonAdapter<CoupleMember>() {

    /**
     * Index order here must match the `when` branches 0 to 4 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "role", "status", "joinedAt", "user",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id",
    )

    private val coupleRoleAdapter: JsonAdapter<CoupleRole> = moshi.adapter(
        CoupleRole::class.java, emptySet(), "role",
    )

    private val coupleMemberStatusAdapter: JsonAdapter<CoupleMemberStatus> = moshi.adapter(
        CoupleMemberStatus::class.java, emptySet(), "status",
    )

    private val coupleMemberUserAdapter: JsonAdapter<CoupleMemberUser> = moshi.adapter(
        CoupleMemberUser::class.java, emptySet(), "user",
    )

    /**
     * Capacity 34 equals 21 characters of prefix, plus 12 for `CoupleMember`, plus 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CoupleMember").append(')')
    }

    override fun fromJson(reader: JsonReader): CoupleMember {
        var id: String? = null
        var role: CoupleRole? = null
        var status: CoupleMemberStatus? = null
        var joinedAt: String? = null
        var user: CoupleMemberUser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the earlier value, so
            // the last one wins.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> role = coupleRoleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("role", "role", reader)
                2 -> status = coupleMemberStatusAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)
                3 -> joinedAt = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("joinedAt", "joinedAt", reader)
                4 -> user = coupleMemberUserAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("user", "user", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, including nested
                    // objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching this point with any field still null means its key never appeared, which is
        // reported as a missing property.
        return CoupleMember(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            role = role ?: throw Util.missingProperty("role", "role", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            joinedAt = joinedAt ?: throw Util.missingProperty("joinedAt", "joinedAt", reader),
            user = user ?: throw Util.missingProperty("user", "user", reader),
        )
    }

    /**
     * A null `value_` throws before anything is written, so the writer is left untouched.
     */
    override fun toJson(writer: JsonWriter, value_: CoupleMember?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("role")
        coupleRoleAdapter.toJson(writer, value_.role)
        writer.name("status")
        coupleMemberStatusAdapter.toJson(writer, value_.status)
        writer.name("joinedAt")
        stringAdapter.toJson(writer, value_.joinedAt)
        writer.name("user")
        coupleMemberUserAdapter.toJson(writer, value_.user)
        writer.endObject()
    }
}
