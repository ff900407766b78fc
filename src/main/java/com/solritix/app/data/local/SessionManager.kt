/*
 * Keeps the logged-in session in encrypted preferences and mirrors it into StateFlows for
 * observers. A login stores the cookie value through saveSessionFromCookies and the user fields
 * through saveUser. Requests read the value back through getSessionCookie, and clearSession wipes
 * it all. The isLoggedIn and currentUserId flows change only in those three writers. The canBrowse
 * flow also depends on the guest preferences, and it changes only when refreshBrowseState runs.
 */
package com.solritix.app.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.solritix.app.data.model.Role
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

@Singleton
class SessionManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Declared before the flows because their initializers call hasValidSession and getUserId.
     * Those calls force securePrefs to be created during construction, and that creation needs
     * this key.
     */
    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    private val securePrefs: SharedPreferences by lazy {
        EncryptedSharedPreferences.create(
            context,
            PREFS_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    // StateFlow for session status
    private val _isLoggedIn = MutableStateFlow(hasValidSession())
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    private val _currentUserId = MutableStateFlow(getUserId())
    val currentUserId: StateFlow<String?> = _currentUserId.asStateFlow()

    // Browsing visibility flow — true if user is logged in OR has active guest session
    private val _canBrowse = MutableStateFlow(hasValidSession() || isGuestModeEnabled())
    val canBrowse: StateFlow<Boolean> = _canBrowse.asStateFlow()

    /** Check if guest mode is currently active (via GuestSessionManager's preferences). */
    private fun isGuestModeEnabled(): Boolean {
        return try {
            // These file and key names must stay identical to the guest session preferences. If
            // they differ, guest mode silently reads as false.
            val guestPrefs = context.getSharedPreferences("hertz_guest_session", Context.MODE_PRIVATE)
            guestPrefs.getBoolean("is_guest_mode", false)
        } catch (_: Exception) {
            false
        }
    }

    /** Refresh browse visibility — call after guest mode toggle or login change. */
    fun refreshBrowseState() {
        _canBrowse.value = hasValidSession() || isGuestModeEnabled()
    }

    // ===== Session Cookie Management =====

    // Save session cookie from Set-Cookie header
    fun saveSessionFromCookies(cookies: List<String>) {
        // Takes the first cookie that starts exactly with the name and has a usable value; for
        // example "hz_session=abc; Path=/" stores "abc". A cookie with leading spaces or other
        // text before the name is ignored. If nothing matches, stored state and the flows are left
        // as they are.
        for (cookie in cookies) {
            if (cookie.startsWith("hz_session=")) {
                val sessionValue = cookie.substringAfter("hz_session=").substringBefore(";").trim()
                // An empty value or a literal pair of quotes does not count as a session, so the
                // loop moves on to the next cookie.
                if (sessionValue.isNotEmpty() && sessionValue != "\"\"") {
                    Timber.d("Session cookie saved")
                    securePrefs.edit().putString(KEY_SESSION_COOKIE, sessionValue).apply()
                    _isLoggedIn.value = true
                    return
                }
            }
        }
    }

    // Save user info
    fun saveUser(userId: String, email: String?, role: String, isVerified: Boolean = true) {
        securePrefs.edit()
            .putString(KEY_USER_ID, userId)
            .putString(KEY_USER_EMAIL, email)
            .putString(KEY_USER_ROLE, role)
            .putBoolean(KEY_IS_VERIFIED, isVerified)
            .apply()
        _currentUserId.value = userId
        // Recomputed from the stored cookie, so saving a user before any cookie exists leaves
        // isLoggedIn false.
        _isLoggedIn.value = hasValidSession()
        Timber.d("User saved: $userId ($role)")
    }

    fun getSessionCookie(): String? {
        val value = securePrefs.getString(KEY_SESSION_COOKIE, null)
        // Only the value is stored, so the name is added back here to form a ready Cookie header
        // pair.
        return if (!value.isNullOrEmpty()) "hz_session=$value" else null
    }

    fun getUserId(): String? = securePrefs.getString(KEY_USER_ID, null)

    fun getUserEmail(): String? = securePrefs.getString(KEY_USER_EMAIL, null)

    fun getUserRole(): Role? {
        // No stored role gives null, while a stored string that matches no Role constant gives
        // BUYER.
        val roleStr = securePrefs.getString(KEY_USER_ROLE, null) ?: return null
        return try {
            Role.valueOf(roleStr)
        } catch (e: Exception) {
            Timber.w("Unknown role: $roleStr")
            Role.BUYER
        }
    }

    fun isUserVerified(): Boolean = securePrefs.getBoolean(KEY_IS_VERIFIED, false)

    fun hasValidSession(): Boolean {
        val sessionCookie = securePrefs.getString(KEY_SESSION_COOKIE, null)
        return !sessionCookie.isNullOrEmpty()
    }

    fun hasRole(role: Role): Boolean = getUserRole() == role

    fun isAdmin(): Boolean = hasRole(Role.ADMIN)

    fun isCreator(): Boolean = hasRole(Role.CREATOR)

    fun clearSession() {
        // Removes every key in this file, including user fields and the verified flag, not only
        // the cookie.
        securePrefs.edit().clear().apply()
        _isLoggedIn.value = false
        _currentUserId.value = null
        Timber.d("Session cleared")
    }

    companion object {
        private const val PREFS_NAME = "hertz_secure_session"
        private const val KEY_SESSION_COOKIE = "session_cookie"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_USER_ROLE = "user_role"
        private const val KEY_IS_VERIFIED = "is_verified"
        private const val SESSION_COOKIE_NAME = "hz_session"
    }
}
