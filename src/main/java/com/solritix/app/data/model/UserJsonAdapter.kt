/*
 * Converts User to and from a JSON object with Moshi, using one sub-adapter per property type.
 * fromJson reads each known key into a local and tracks in a bit mask which defaulted parameters
 * were present. It then calls the primary constructor when all six were present, or calls Kotlin's
 * defaults constructor through reflection so that absent ones take their declared defaults. The
 * reflected constructor is cached in constructorRef for later calls. toJson writes all eight keys
 * in a fixed order.
 */
package com.solritix.app.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<User>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email", "role", "isVerified",
      "isBanned", "profile", "creatorProfile", "subscription")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Used where a JSON null is accepted, as for email, instead of the throwing null check applied
   * to id.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  private val roleAdapter: JsonAdapter<Role> = moshi.adapter(Role::class.java, emptySet(), "role")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isVerified")

  private val nullableUserProfileAdapter: JsonAdapter<UserProfile?> =
      moshi.adapter(UserProfile::class.java, emptySet(), "profile")

  private val nullableCreatorProfileSummaryAdapter: JsonAdapter<CreatorProfileSummary?> =
      moshi.adapter(CreatorProfileSummary::class.java, emptySet(), "creatorProfile")

  private val nullableSubscriptionSummaryAdapter: JsonAdapter<SubscriptionSummary?> =
      moshi.adapter(SubscriptionSummary::class.java, emptySet(), "subscription")

  /**
   * Cached reflective constructor; Volatile makes a value stored by one thread visible to others,
   * and concurrent first calls may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<User>? = null

  public override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("User").append(')') }

  public override fun fromJson(reader: JsonReader): User {
    var id: String? = null
    var email: String? = null
    var role: Role? = null
    // Starts as false, not null, matching the declared default, so the non-null assertions below
    // hold even when the key is absent.
    var isVerified: Boolean? = false
    var isBanned: Boolean? = false
    var profile: UserProfile? = null
    var creatorProfile: CreatorProfileSummary? = null
    var subscription: SubscriptionSummary? = null
    // Bit i stands for constructor parameter i; all bits start set, meaning use the default, and
    // reading a defaulted key clears its bit, with bits 2 to 7 covering role through subscription.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> email = nullableStringAdapter.fromJson(reader)
        2 -> {
          role = roleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("role", "role", reader)
          // Clears bit 2 (role); for example, if role is the only defaulted key read, mask0 ends
          // as 0xfffffffb.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          isVerified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVerified",
              "isVerified", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isBanned = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBanned",
              "isBanned", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          profile = nullableUserProfileAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          creatorProfile = nullableCreatorProfileSummaryAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          subscription = nullableSubscriptionSummaryAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff03 is -1 with bits 2 to 7 cleared, reached only when all six defaulted keys
    // appeared; bits 0 and 1 (id, email) are never cleared.
    if (mask0 == 0xffffff03.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return User(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          email = email,
          role = role as Role,
          isVerified = isVerified!!,
          isBanned = isBanned!!,
          profile = profile,
          creatorProfile = creatorProfile,
          subscription = subscription
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<User> = this.constructorRef ?: User::class.java.getDeclaredConstructor(String::class.java, String::class.java, Role::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, UserProfile::class.java, CreatorProfileSummary::class.java, SubscriptionSummary::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing arguments are the mask, which tells the constructor which parameters take
      // their defaults, and null for the marker parameter; a still-null role with its bit set is
      // replaced by Role.BUYER.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          email,
          role,
          isVerified,
          isBanned,
          profile,
          creatorProfile,
          subscription,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: User?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("role")
    roleAdapter.toJson(writer, value_.role)
    writer.name("isVerified")
    booleanAdapter.toJson(writer, value_.isVerified)
    writer.name("isBanned")
    booleanAdapter.toJson(writer, value_.isBanned)
    writer.name("profile")
    nullableUserProfileAdapter.toJson(writer, value_.profile)
    writer.name("creatorProfile")
    nullableCreatorProfileSummaryAdapter.toJson(writer, value_.creatorProfile)
    writer.name("subscription")
    nullableSubscriptionSummaryAdapter.toJson(writer, value_.subscription)
    writer.endObject()
  }
}
