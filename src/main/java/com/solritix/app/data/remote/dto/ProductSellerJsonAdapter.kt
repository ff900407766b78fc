/*
 * Converts between JSON objects and ProductSeller for Moshi. fromJson reads the object's keys one
 * at a time, matches each against options to choose a local variable, and builds the instance only
 * after the whole object is consumed; toJson writes all nine properties back in a fixed order.
 * Only id is required and non-null. username is the one constructor parameter with a default, so a
 * bitmask records whether it was read. When it was not, construction goes through a reflectively
 * found constructor that takes that mask, cached in constructorRef for later calls.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ProductSellerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductSeller>() {
    /**
     * The position of each name here is what selectName returns, so the order must match the
     * branches in fromJson: 0 is id, 3 is username and 8 is lipiaEnabled.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "displayName",
            "username", "avatarUrl", "phoneNumber", "whatsappNumber", "contactEmail",
            "lipiaEnabled")

    /**
     * Non-null string adapter used only for id; fromJson turns a JSON null from it into an error
     * instead of storing it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "email")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "lipiaEnabled")

    @Volatile
    private var constructorRef: Constructor<ProductSeller>? = null

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ProductSeller").append(')')
    }

    override fun fromJson(reader: JsonReader): ProductSeller {
        var id: String? = null
        var email: String? = null
        var displayName: String? = null
        var username: String? = null
        var avatarUrl: String? = null
        var phoneNumber: String? = null
        var whatsappNumber: String? = null
        var contactEmail: String? = null
        var lipiaEnabled: Boolean? = null
        // Each set bit marks a defaulted parameter not yet supplied, and -1 starts with every bit
        // set. Only bit 3 (0x8, the username position) is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for id fails here with unexpectedNull, while a missing id
                    // fails after endObject with missingProperty.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                }
                1 -> email = nullableStringAdapter.fromJson(reader)
                2 -> displayName = nullableStringAdapter.fromJson(reader)
                3 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, because the key was
                    // present; -1 and not 0x8 gives 0xFFFFFFF7.
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> avatarUrl = nullableStringAdapter.fromJson(reader)
                5 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                6 -> whatsappNumber = nullableStringAdapter.fromJson(reader)
                7 -> contactEmail = nullableStringAdapter.fromJson(reader)
                8 -> lipiaEnabled = nullableBooleanAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // This is true only when username was read, so every argument is known and the plain
        // constructor is called with no reflection.
        if (mask0 == 0xFFFFFFF7.toInt()) {
            return ProductSeller(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                email = email,
                displayName = displayName,
                username = username,
                avatarUrl = avatarUrl,
                phoneNumber = phoneNumber,
                whatsappNumber = whatsappNumber,
                contactEmail = contactEmail,
                lipiaEnabled = lipiaEnabled
            )
        }
        // This is reached when username was absent, for example with mask0 still -1. The extra Int
        // and marker parameters let Kotlin apply username's default for each set bit.
        val localConstructor = constructorRef ?: ProductSeller::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
                it }
        return localConstructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            email,
            displayName,
            username,
            avatarUrl,
            phoneNumber,
            whatsappNumber,
            contactEmail,
            lipiaEnabled,
            mask0,
            /* DefaultConstructorMarker */ null
        )
    }

    /**
     * A null top-level value throws here unless the adapter is wrapped with nullSafe(). Otherwise
     * all nine names are written in declaration order, with the nullable adapters handling null
     * fields.
     */
    override fun toJson(writer: JsonWriter, value: ProductSeller?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("displayName")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("avatarUrl")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("whatsappNumber")
        nullableStringAdapter.toJson(writer, value.whatsappNumber)
        writer.name("contactEmail")
        nullableStringAdapter.toJson(writer, value.contactEmail)
        writer.name("lipiaEnabled")
        nullableBooleanAdapter.toJson(writer, value.lipiaEnabled)
        writer.endObject()
    }
}
