// Stand-in for the app's REST server, for runs and tests: not part of the app.
// What the stand-in keeps: the seed catalogue and everything users do, in memory; tests read it here.
package com.solritix.stubs

import com.squareup.moshi.Moshi
import java.io.File
import java.security.MessageDigest
import java.time.Instant
import java.time.temporal.ChronoUnit

class Creator(
    val id: String, val username: String, val displayName: String, val bio: String?,
    val tier: String, val isVerified: Boolean, val followers: Int, val acceptsCommissions: Boolean,
    val commissionInfo: String?, val websiteUrl: String?, val instagramHandle: String?,
    val twitterHandle: String?, val createdAt: String, val featured: Boolean,
)

class Asset(
    val id: String, val slug: String, val title: String, val description: String?,
    val creator: Creator, val category: String, val accessLevel: String, val priceKES: Double?,
    val tags: List<String>, val isNsfw: Boolean, val isSpoiler: Boolean, val requiresAgeConfirm: Boolean,
    val createdAt: String, val featured: Boolean, val baseLikes: Int, val baseDownloads: Int,
    val baseFavourites: Int, var viewCount: Int,
) {
    val isFree get() = accessLevel == "FREE"
}

class Product(
    val id: String, val slug: String, val title: String, val description: String?,
    /** lower case, as the app filters: wallpaper, sticker, wall-decor, theme */
    val category: String, val type: String, val downloadType: String?, val priceKES: Double,
    val requiresPremium: Boolean, val tags: List<String>, val features: List<String>,
    val imageCount: Int, val baseLikes: Int, val baseFavourites: Int, val baseDownloads: Int,
    val isNsfw: Boolean, val isSpoiler: Boolean, val requiresAgeConfirmation: Boolean,
    val createdAt: String, val seller: Creator,
) {
    val isFree get() = priceKES == 0.0 && !requiresPremium
}

class Plan(
    val id: String, val slug: String, val name: String, val description: String?, val priceKES: Double,
    val interval: String, val isSellerPlan: Boolean, val isActive: Boolean, val features: List<String>,
    val createdAt: String,
)

class User(val id: String, val email: String, internal val passwordHash: String, val createdAt: String) {
    var phone: String? = null
    var role = "BUYER"
    var isVerified = false
    /** displayName, firstName, lastName, pronouns, headline, company, location, websiteUrl, instagram, whatsapp, avatarUrl, bio */
    val profile = linkedMapOf<String, String?>()
    val preference = linkedMapOf<String, Any?>(
        "theme" to "SYSTEM", "marketingOptIn" to false, "productUpdates" to true,
        "smsNotifications" to false, "timezone" to "Africa/Nairobi", "locale" to "en",
    )
    val displayName get() = profile["displayName"] ?: email.substringBefore('@')
}

/** A like of an asset or product ([itemId] is its id), by one user. */
data class Like(val userId: String, val itemId: String)
class Favourite(val userId: String, val itemId: String, val at: String)
class Comment(val id: String, val productId: String, val userId: String?, val userName: String, val message: String, val createdAt: String)
class Download(val id: String, val userId: String, val itemId: String, val createdAt: String)
class GuestEvent(val deviceId: String, val sessionId: String, val action: String, val metadata: Map<String, Any?>, val at: String)
class PasswordReset(val email: String, val knownUser: Boolean, val at: String)

class Payment(
    val id: String, val userId: String, val plan: Plan, val phoneNumber: String, val autoRenew: Boolean,
    val externalReference: String, val createdAt: String, val expiresAt: String,
) {
    var status = "PENDING"
    var failureReason: String? = null
    var updatedAt = createdAt
}

class Couple(val id: String, val name: String?, val emoji: String?, val inviteCode: String, val createdAt: String) {
    var status = "ACTIVE"
    val members = mutableListOf<Member>()
    var active: ActiveState? = null
    val activeMembers get() = members.filter { it.status == "ACTIVE" }
}

class Member(val id: String, val userId: String, val role: String, val joinedAt: String) {
    var status = "ACTIVE"
}

class WallpaperVersion(
    val id: String, val number: Int, val imageUrl: String, val thumbnailUrl: String?, val width: Int?,
    val height: Int?, val fileSizeMB: Double?, val metadata: Any?, val createdBy: String, val createdAt: String,
)

class Wallpaper(
    val id: String, val coupleId: String, val addedBy: String, val createdAt: String,
    var label: String?, val source: String, val appAssetKey: String?, var isPremium: Boolean,
) {
    var isArchived = false
    var updatedAt = createdAt
    val images = mutableListOf<String>()
    var defaultImage: String? = null
    val versions = mutableListOf<WallpaperVersion>()
}

class ActiveState(val id: String, val coupleId: String) {
    var wallpaperId: String? = null
    var switchMode = "MANUAL"
    var scheduleConfig: Any? = null
    var lastSwitchedAt: String? = null
    var lastSwitchedBy: String? = null
}

class Memory(
    val id: String, val coupleId: String, val type: String, val title: String, val description: String?,
    val mediaUrl: String?, val thumbnailUrl: String?, val images: List<String>, val memoryDate: String?,
    val metadata: Any?, val createdBy: String, val createdAt: String, val linkedWallpaperId: String?,
)

class SharedCollection(
    val id: String, val coupleId: String, val contentType: String, val title: String,
    val description: String?, val emoji: String?, val createdBy: String, val createdAt: String,
) {
    var isArchived = false
}

class SharedItem(
    val id: String, val collectionId: String, val title: String, val subtitle: String?, val imageUrl: String?,
    val externalUrl: String?, val note: String?, val rating: Int?, val metadata: Any?, val position: Int,
    val addedBy: String, val createdAt: String,
) {
    var isArchived = false
}

class Upload(
    val id: String, val coupleId: String, val userId: String, val fileName: String, val file: File,
    val url: String, val contentType: String, val size: Long, val createdAt: String,
)

/** A placeholder picture the server draws: one solid [shape] in [rgb] on a light ground. */
class Placeholder(val rgb: Int, val shape: Int)

class StubStore {
    val creators = mutableListOf<Creator>()
    val assets = mutableListOf<Asset>()
    val products = mutableListOf<Product>()
    val plans = mutableListOf<Plan>()
    val premiumFeatures = mutableListOf<String>()
    /** image key (served as images/KEY.png) to what it shows */
    val images = linkedMapOf<String, Placeholder>()

    val users = mutableListOf<User>()
    /** hz_session token to user id */
    val sessions = linkedMapOf<String, String>()
    val likes = mutableListOf<Like>()
    val favourites = mutableListOf<Favourite>()
    val comments = mutableListOf<Comment>()
    val downloads = mutableListOf<Download>()
    val guestEvents = mutableListOf<GuestEvent>()
    val passwordResets = mutableListOf<PasswordReset>()
    val payments = mutableListOf<Payment>()
    /** user id to when that user last reconciled (epoch ms) */
    val reconciledAt = mutableMapOf<String, Long>()

    val couples = mutableListOf<Couple>()
    val wallpapers = mutableListOf<Wallpaper>()
    val memories = mutableListOf<Memory>()
    val collections = mutableListOf<SharedCollection>()
    val items = mutableListOf<SharedItem>()
    val uploads = mutableListOf<Upload>()

    private val counters = mutableMapOf<String, Int>()
    internal fun nextId(prefix: String) = "${prefix}_${counters.merge(prefix, 1, Int::plus)}"
    internal fun now(): String = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()

    fun user(id: String) = users.firstOrNull { it.id == id }
    fun userByEmail(email: String) = users.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
    fun creator(username: String) = creators.firstOrNull { it.username.equals(username, ignoreCase = true) }
    /** The app opens an asset by slug, or by id for trending items. */
    fun asset(slugOrId: String) = assets.firstOrNull { it.slug == slugOrId || it.id == slugOrId }
    fun product(slugOrId: String) = products.firstOrNull { it.slug == slugOrId || it.id == slugOrId }
    /** The active couple the user is an active member of, if any. */
    fun coupleOf(userId: String) = couples.firstOrNull { c ->
        c.status == "ACTIVE" && c.activeMembers.any { it.userId == userId }
    }

    fun likeCount(itemId: String, base: Int) = base + likes.count { it.itemId == itemId }
    fun favouriteCount(itemId: String, base: Int) = base + favourites.count { it.itemId == itemId }
    fun downloadCount(itemId: String, base: Int) = base + downloads.count { it.itemId == itemId }

    internal fun hash(password: String, salt: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt:$password".toByteArray())
            .joinToString("") { "%02x".format(it) }

    companion object {
        /** A store holding the seed catalogue of resources com/solritix/stubs/seed.json. */
        fun seeded(): StubStore = StubStore().apply {
            val text = StubStore::class.java.getResource("seed.json")!!.readText()
            @Suppress("UNCHECKED_CAST")
            loadSeed(Moshi.Builder().build().adapter(Any::class.java).fromJson(text) as Map<String, Any?>)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadSeed(seed: Map<String, Any?>) {
        fun list(m: Map<String, Any?>, key: String) = (m[key] as List<Any?>? ?: emptyList()).map { it as Map<String, Any?> }
        fun Map<String, Any?>.s(key: String) = this[key] as String?
        fun Map<String, Any?>.i(key: String) = (this[key] as Number?)?.toInt() ?: 0
        fun Map<String, Any?>.b(key: String) = this[key] as Boolean? ?: false
        fun Map<String, Any?>.strings(key: String) = (this[key] as List<String>?) ?: emptyList()

        for (c in list(seed, "creators")) {
            val username = c.s("username")!!
            creators += Creator(
                "crt-$username", username, c.s("displayName")!!, c.s("bio"), c.s("tier")!!, c.b("verified"),
                c.i("followers"), c.b("commissions"), c.s("commissionInfo"), c.s("website"), c.s("instagram"),
                c.s("twitter"), c.s("createdAt")!!, c.b("featured"),
            )
            addImage("$username-avatar")
            addImage("$username-cover")
        }
        for (a in list(seed, "assets")) {
            val slug = a.s("slug")!!
            assets += Asset(
                "ast-$slug", slug, a.s("title")!!, a.s("description"), creator(a.s("creator")!!)!!,
                a.s("category")!!, a.s("access")!!, (a["price"] as Number?)?.toDouble(), a.strings("tags"),
                a.b("nsfw"), a.b("spoiler"), a.b("nsfw") || a.b("ageConfirm"), a.s("createdAt")!!,
                a.b("featured"), a.i("likes"), a.i("downloads"), a.i("favourites"), a.i("views"),
            )
            addImage("$slug-1")
            addImage("$slug-2")
        }
        for (p in list(seed, "products")) {
            val slug = p.s("slug")!!
            products += Product(
                "prd-$slug", slug, p.s("title")!!, p.s("description"), p.s("category")!!, p.s("type")!!,
                p.s("downloadType"), (p["price"] as Number).toDouble(), p.b("premium"), p.strings("tags"),
                p.strings("features"), p.i("images"), p.i("likes"), p.i("favourites"), p.i("downloads"),
                p.b("nsfw"), p.b("spoiler"), p.b("nsfw"), p.s("createdAt")!!, creator(p.s("seller")!!)!!,
            )
            for (n in 1..p.i("images")) addImage("$slug-$n")
        }
        for (c in list(seed, "comments")) {
            comments += Comment(nextId("cmt"), product(c.s("product")!!)!!.id, null, c.s("user")!!, c.s("message")!!, c.s("createdAt")!!)
        }
        for (p in list(seed, "plans")) {
            plans += Plan(
                "pln-${p.s("slug")}", p.s("slug")!!, p.s("name")!!, p.s("description"),
                (p["price"] as Number).toDouble(), p.s("interval")!!, p.b("seller"), p.b("active"),
                p.strings("features"), p.s("createdAt")!!,
            )
        }
        premiumFeatures += seed["premiumFeatures"] as List<String>
    }

    /** Each picture gets its own colour: hues a golden angle apart, two tones alternating. */
    private fun addImage(key: String) {
        val n = images.size
        images[key] = Placeholder(Png.hsv((n * 137.508) % 360.0, if (n % 2 == 0) 0.75 else 0.55, if (n % 3 == 0) 0.65 else 0.9), n % 4)
    }
}
