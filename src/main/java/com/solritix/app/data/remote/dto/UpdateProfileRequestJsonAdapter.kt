/*
 * Converts UpdateProfileRequest to and from JSON objects using Moshi. fromJson collects each of
 * the sixteen fields into a local and records in the bitmask mask0 which optional fields appeared.
 * It then builds the object through the plain constructor when every field arrived. Otherwise it
 * uses a reflected constructor that takes the mask, so absent fields get their Kotlin default
 * values; that constructor is cached in constructorRef.
 */
package com.solritix.app.data.remote.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ArrayInDataClass", "EnumEntryName", "RedundantVisibilityModifier")
public class UpdateProfileRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateProfileRequest>() {
  /**
   * The index of each name here is what selectName returns, so this order must match the when
   * branches in fromJson and the bit positions in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("displayName", "firstName",
      "lastName", "pronouns", "headline", "company", "location", "websiteUrl", "instagram",
      "whatsapp", "bio", "phone", "marketingOptIn", "productUpdates", "smsNotifications", "theme")

  /**
   * Used only for displayName; a JSON null it returns is turned into an error by fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "displayName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstName")

  /**
   * The boxed Boolean type lets a JSON null be stored for the three preference flags.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "marketingOptIn")

  /**
   * Filled on the first decode that lacks an optional field. It is volatile so other threads see
   * the stored constructor; a race only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<UpdateProfileRequest>? = null

  /**
   * 42 is the exact length of GeneratedJsonAdapter(UpdateProfileRequest).
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("UpdateProfileRequest").append(')') }

  override fun fromJson(reader: JsonReader): UpdateProfileRequest {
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
    var bio: String? = null
    var phone: String? = null
    var marketingOptIn: Boolean? = null
    var productUpdates: Boolean? = null
    var smsNotifications: Boolean? = null
    var theme: String? = null
    // Starts with all bits set. Bit n stands for constructor parameter n, and a set bit means use
    // that parameter's default. Bit 0 (displayName) is never cleared because that field has no
    // default.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; its mask bit is already clear.
      when (reader.selectName(options)) {
        // An explicit JSON null fails here, while an absent displayName fails later with a
        // missing-property error.
        0 -> displayName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayName",
            "displayName", reader)
        1 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          // 2.inv() has every bit set except bit 1, so only firstName's bit is cleared; later
          // branches use the next powers of two. An explicit null still clears the bit, so null
          // rather than the default reaches the object.
          mask0 = mask0 and (2.inv() and 0xffffffff.toInt())
        }
        2 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv() and 0xffffffff.toInt())
        }
        3 -> {
          pronouns = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv() and 0xffffffff.toInt())
        }
        4 -> {
          headline = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv() and 0xffffffff.toInt())
        }
        5 -> {
          company = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv() and 0xffffffff.toInt())
        }
        6 -> {
          location = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv() and 0xffffffff.toInt())
        }
        7 -> {
          websiteUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (128.inv() and 0xffffffff.toInt())
        }
        8 -> {
          instagram = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (256.inv() and 0xffffffff.toInt())
        }
        9 -> {
          whatsapp = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (512.inv() and 0xffffffff.toInt())
        }
        10 -> {
          bio = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1024.inv() and 0xffffffff.toInt())
        }
        11 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2048.inv() and 0xffffffff.toInt())
        }
        12 -> {
          marketingOptIn = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (4096.inv() and 0xffffffff.toInt())
        }
        13 -> {
          productUpdates = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (8192.inv() and 0xffffffff.toInt())
        }
        14 -> {
          smsNotifications = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (16384.inv() and 0xffffffff.toInt())
        }
        15 -> {
          theme = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32768.inv() and 0xffffffff.toInt())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffff0001 has the sixteen high bits and bit 0 set, with bits 1 to 15 clear, which happens
    // only when every optional field appeared. Example: a body with only displayName and bio
    // clears just bit 10, giving 0xfffffbff, so the reflective branch runs.
    if (mask0 == 0xffff0001.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return UpdateProfileRequest(
        displayName = displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
        firstName = firstName,
        lastName = lastName,
        pronouns = pronouns,
        headline = headline,
        company = company,
        location = location,
        websiteUrl = websiteUrl,
        instagram = instagram,
        whatsapp = whatsapp,
        bio = bio,
        phone = phone,
        marketingOptIn = marketingOptIn,
        productUpdates = productUpdates,
        smsNotifications = smsNotifications,
        theme = theme
      )
    } else {
      // The parameter types are the sixteen properties in order, then the int mask and Kotlin's
      // default-argument marker; this constructor fills in defaults for the parameters whose mask
      // bits are set.
      val localConstructor: Constructor<UpdateProfileRequest> = this.constructorRef ?:
          UpdateProfileRequest::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Arguments must follow the order of the types above; the final null fills the marker
      // parameter.
      return localConstructor.newInstance(
          displayName ?: throw Util.missingProperty("displayName", "displayName", reader),
          firstName,
          lastName,
          pronouns,
          headline,
          company,
          location,
          websiteUrl,
          instagram,
          whatsapp,
          bio,
          phone,
          marketingOptIn,
          productUpdates,
          smsNotifications,
          theme,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property in options order. Whether null fields appear in the output depends on
   * the writer's serializeNulls setting, and a null request throws instead of being written.
   */
  override fun toJson(writer: JsonWriter, value_: UpdateProfileRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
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
    writer.name("bio")
    nullableStringAdapter.toJson(writer, value_.bio)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("marketingOptIn")
    nullableBooleanAdapter.toJson(writer, value_.marketingOptIn)
    writer.name("productUpdates")
    nullableBooleanAdapter.toJson(writer, value_.productUpdates)
    writer.name("smsNotifications")
    nullableBooleanAdapter.toJson(writer, value_.smsNotifications)
    writer.name("theme")
    nullableStringAdapter.toJson(writer, value_.theme)
    writer.endObject()
  }
}
