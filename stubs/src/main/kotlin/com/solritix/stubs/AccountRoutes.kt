// Stand-in for the app's REST server, for runs and tests: not part of the app.
// Sign-in, account, guest tracking, and billing (which always answers unpaid).
package com.solritix.stubs

import java.security.SecureRandom
import java.time.Instant
import java.time.temporal.ChronoUnit

private val random = SecureRandom()
private val EMAIL = Regex("""^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\.[A-Za-z]{2,}$""")
private val PROFILE_FIELDS = listOf(
    "displayName", "firstName", "lastName", "pronouns", "headline", "company", "location",
    "websiteUrl", "instagram", "whatsapp", "bio",
)
/** A second reconcile within this time answers 429. */
const val RECONCILE_COOLDOWN_MS = 30_000L
const val FREE_WALLPAPER_LIMIT = 2
const val FREE_MEMORY_IMAGES = 3
const val PREMIUM_MEMORY_IMAGES = 10

private fun token(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

internal fun accountRoutes() = listOf(
    Route("POST", "auth/register") { register() },
    Route("POST", "auth/login") { login() },
    Route("POST", "auth/forgot-password") { forgotPassword() },
    Route("POST", "auth/logout") { sessionToken?.let { store.sessions.remove(it) }; message("Signed out") },
    Route("GET", "dashboard/profile") { ok(mapOf("account" to accountJson(user()))) },
    Route("PUT", "dashboard/profile") { updateProfile() },
    Route("POST", "guest/track") { trackGuest() },
    Route("GET", "subscriptions/status") { user(); subscriptionStatus() },
    Route("GET", "subscriptions/plans") { plans() },
    Route("POST", "subscriptions") { startSubscription() },
    Route("POST", "subscriptions/payments/verify") { verifyPayment() },
    Route("POST", "subscriptions/payments/reconcile") { reconcile() },
)

internal fun accountJson(u: User) = mapOf(
    "id" to u.id, "email" to u.email, "phone" to u.phone, "role" to u.role, "isVerified" to u.isVerified,
    "profile" to (PROFILE_FIELDS + "avatarUrl").associateWith { u.profile[it] }, "preference" to u.preference,
)

private fun Call.register(): Reply {
    val name = required("name", "Name")
    val email = required("email", "Email")
    val password = str("password") ?: ""
    if (name.length < 2) throw HttpError(422, "Name is too short")
    if (!EMAIL.matches(email)) throw HttpError(422, "Enter a valid email address")
    if (password.length < 8) throw HttpError(422, "Password must be at least 8 characters")
    if (password != str("confirmPassword")) throw HttpError(422, "Passwords do not match")
    if (store.userByEmail(email) != null) throw HttpError(409, "An account with this email already exists")
    val id = store.nextId("usr")
    store.users += User(id, email, store.hash(password, id), store.now()).apply {
        phone = str("phone")?.takeIf { it.isNotBlank() }
        profile["displayName"] = name
    }
    return created(mapOf("message" to "Account created. You can now sign in."))
}

private fun Call.login(): Reply {
    val email = required("email", "Email")
    val password = required("password", "Password")
    val user = store.userByEmail(email)?.takeIf { it.passwordHash == store.hash(password, it.id) }
        ?: throw HttpError(422, "Invalid email or password")
    val token = token(24)
    store.sessions[token] = user.id
    return Reply(
        200, mapOf("message" to "Signed in", "user" to accountJson(user)),
        headers = mapOf("Set-Cookie" to "hz_session=$token; Path=/; HttpOnly"),
    )
}

private fun Call.forgotPassword(): Reply {
    val email = required("email", "Email")
    if (!EMAIL.matches(email)) throw HttpError(422, "Enter a valid email address")
    store.passwordResets += PasswordReset(email, store.userByEmail(email) != null, store.now())
    return message("If an account exists for $email, a reset link has been sent.")
}

/** The app sends every field: a blank one comes as no key and clears it. */
private fun Call.updateProfile(): Reply {
    val user = user()
    required("displayName", "Display name")
    for (field in PROFILE_FIELDS) user.profile[field] = str(field)?.trim()?.takeIf { it.isNotEmpty() }
    user.phone = str("phone")?.trim()?.takeIf { it.isNotEmpty() }
    for (flag in listOf("marketingOptIn", "productUpdates", "smsNotifications")) bool(flag)?.let { user.preference[flag] = it }
    str("theme")?.let {
        if (it !in listOf("LIGHT", "DARK", "SYSTEM")) throw HttpError(422, "theme must be LIGHT, DARK or SYSTEM")
        user.preference["theme"] = it
    }
    return ok(mapOf("account" to accountJson(user)))
}

private fun Call.trackGuest(): Reply {
    val deviceId = required("deviceId")
    val action = required("action")
    val earlier = store.guestEvents.firstOrNull { it.deviceId == deviceId }
    val sessionId = earlier?.sessionId ?: store.nextId("gst")
    @Suppress("UNCHECKED_CAST")
    val metadata = (body["metadata"] as? Map<String, Any?>).orEmpty()
    store.guestEvents += GuestEvent(deviceId, sessionId, action, metadata, store.now())
    return ok(mapOf("success" to true, "sessionId" to sessionId, "isNewDevice" to (earlier == null)))
}

// ── Billing: nothing here takes a payment or makes anyone premium ───────────────────────────────

private fun Call.subscriptionStatus(): Reply {
    val buyer = store.plans.filter { it.isActive && !it.isSellerPlan }
    val monthly = buyer.firstOrNull { it.interval == "MONTHLY" }?.priceKES?.toInt() ?: 0
    val yearly = buyer.firstOrNull { it.interval == "YEARLY" }?.priceKES?.toInt() ?: 0
    return ok(mapOf(
        "isPremiumActive" to false,
        "pendingPayments" to 0,
        "limits" to mapOf("freeWallpapers" to FREE_WALLPAPER_LIMIT, "freeMemoryImages" to FREE_MEMORY_IMAGES, "premiumMemoryImages" to PREMIUM_MEMORY_IMAGES),
        "features" to store.premiumFeatures,
        "pricing" to mapOf(
            "monthly" to monthly, "yearly" to yearly, "yearlyMonthlyEquivalent" to yearly / 12,
            "yearlyDiscountPercent" to if (monthly > 0) 100 - yearly * 100 / (monthly * 12) else 0,
        ),
    ))
}

private fun Call.plans(): Reply {
    val sellerOnly = boolQuery("sellerOnly") ?: false
    val includeInactive = boolQuery("includeInactive") ?: false
    val plans = store.plans.filter { (!sellerOnly || it.isSellerPlan) && (includeInactive || it.isActive) }
    return ok(mapOf("plans" to plans.map { p ->
        mapOf(
            "id" to p.id, "slug" to p.slug, "name" to p.name, "description" to p.description, "priceKES" to p.priceKES,
            "interval" to p.interval, "isSellerPlan" to p.isSellerPlan, "isActive" to p.isActive,
            "featureSummary" to p.features, "createdAt" to p.createdAt, "updatedAt" to p.createdAt,
        )
    }))
}

/** Starts a payment that stays PENDING until verified or reconciled, then FAILS: never a subscription. */
private fun Call.startSubscription(): Reply {
    val user = user()
    val plan = store.plans.firstOrNull { it.id == required("planId") }?.takeIf { it.isActive && !it.isSellerPlan }
        ?: throw HttpError(404, "Plan not found")
    val phone = str("paymentPhone")?.filter { it.isDigit() }?.takeIf { it.length >= 9 }
        ?: throw HttpError(422, "A valid M-Pesa phone number is required")
    val now = Instant.now().truncatedTo(ChronoUnit.MILLIS)
    val payment = Payment(
        store.nextId("pay"), user.id, plan, phone, bool("autoRenew") ?: true, "SUB-${token(4).uppercase()}",
        now.toString(), now.plus(2, ChronoUnit.MINUTES).toString(),
    )
    store.payments += payment
    return created(mapOf(
        "payment" to mapOf(
            "id" to payment.id, "status" to payment.status, "phoneNumber" to payment.phoneNumber,
            "amountKES" to plan.priceKES, "externalReference" to payment.externalReference,
            "expiresAt" to payment.expiresAt, "createdAt" to payment.createdAt,
        ),
        "message" to "Approve the M-Pesa prompt on your phone",
    ))
}

private fun Payment.fail() {
    if (status != "PENDING") return
    status = "FAILED"
    failureReason = "Payment was not completed: this server does not take payments."
    updatedAt = Instant.now().truncatedTo(ChronoUnit.MILLIS).toString()
}

private fun Call.verifyPayment(): Reply {
    val user = user()
    val payment = store.payments.firstOrNull { it.id == required("paymentId") && it.userId == user.id }
        ?: throw HttpError(404, "Payment not found")
    payment.fail()
    val plan = payment.plan
    return ok(mapOf(
        "payment" to mapOf(
            "id" to payment.id, "status" to payment.status, "phoneNumber" to payment.phoneNumber,
            "amountKES" to plan.priceKES, "externalReference" to payment.externalReference,
            "failureReason" to payment.failureReason, "autoRenew" to payment.autoRenew,
            "expiresAt" to payment.expiresAt, "createdAt" to payment.createdAt, "updatedAt" to payment.updatedAt,
            "plan" to mapOf("id" to plan.id, "slug" to plan.slug, "name" to plan.name, "priceKES" to plan.priceKES, "interval" to plan.interval),
        ),
        "message" to payment.failureReason,
    ))
}

private fun Call.reconcile(): Reply {
    val user = user()
    val now = System.currentTimeMillis()
    val last = store.reconciledAt[user.id]
    if (last != null && now - last < RECONCILE_COOLDOWN_MS) throw HttpError(429, "Please wait before checking payments again")
    store.reconciledAt[user.id] = now
    val pending = store.payments.filter { it.userId == user.id && it.status == "PENDING" }
    pending.forEach { it.fail() }
    return ok(mapOf(
        "reconciled" to pending.size,
        "results" to pending.map {
            mapOf("paymentId" to it.id, "previousStatus" to "PENDING", "newStatus" to it.status, "subscriptionActivated" to false, "error" to it.failureReason)
        },
        "isPremiumActive" to false,
    ))
}
