/*
 * Converts GuestTrackResponse to and from a JSON object with the keys success, sessionId and
 * isNewDevice. fromJson accepts the keys in any order and keeps the last value of a repeated key.
 * It records in a bit mask which of the two optional keys appeared, and the mask chooses between
 * the plain constructor and a cached reflective one.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GuestTrackResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GuestTrackResponse>() {

    /**
     * selectName maps a key to its index here, 0 to 2, or to -1 for any other key, so this order
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "sessionId", "isNewDevice")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType, emptySet(), "success")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "sessionId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isNewDevice")

    @Volatile
    private var constructorRef: Constructor<GuestTrackResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"GuestTrackResponse"})"

    override fun fromJson(reader: JsonReader): GuestTrackResponse {
        var success: Boolean? = null
        var sessionId: String? = null
        var isNewDevice: Boolean? = null
        // All bits start set; bit 1 tracks sessionId and bit 2 tracks isNewDevice. success has no
        // bit, so it must be present and non-null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                  success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    isNewDevice = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Example: reading both optional keys clears bits 1 and 2 of -1, giving 0xfffffff9, so the
        // plain constructor runs. Reading only sessionId leaves 0xfffffffd, so isNewDevice takes
        // its default.
        reader.endObject()
        // Cleared mask bits mark optional fields present in the JSON; otherwise the defaults constructor fills them.
        return if (mask0 == 0xfffffff9.toInt()) {
            GuestTrackResponse(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                sessionId = sessionId,
                isNewDevice = isNewDevice,
            )
        } else {
            // Bits still set in the mask pick which parameters get defaults, and the marker slot
            // takes null.
            val localConstructor: Constructor<GuestTrackResponse> = this.constructorRef ?:
                GuestTrackResponse::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                success ?: throw Util.missingProperty("success", "success", reader),
                sessionId,
                isNewDevice,
                mask0,
                null,
            )
        }
    }

    /**
     * A null value throws rather than being written as JSON null. Null fields are written as JSON
     * null, which Moshi drops along with the key when the writer does not serialize nulls.
     */
    override fun toJson(writer: JsonWriter, value_: GuestTrackResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value_.sessionId)
        writer.name("isNewDevice")
        nullableBooleanAdapter.toJson(writer, value_.isNewDevice)
        writer.endObject()
    }
}
