package com.solritix.app.data.remote.interceptor

import com.solritix.app.data.local.GuestSessionManager
import com.solritix.app.data.local.SessionManager
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * OkHttp interceptor that adds authentication headers and cookies to all requests.
 *
 * Supports both guest and authenticated requests:
 * - Guest sessions: Adds device headers (X-Device-Fingerprint) and optional location headers
 * - Authenticated sessions: Adds session cookie
 *
 * Also extracts and saves session cookies from responses.
 */
@Singleton
class AuthInterceptor @Inject constructor(
    private val sessionManager: SessionManager,
    private val guestSessionManager: GuestSessionManager
) : Interceptor {

    companion object {
        // HTTP header names
        private const val HEADER_COOKIE = "Cookie"
        private const val HEADER_SET_COOKIE = "Set-Cookie"

        // Guest device headers
        private const val HEADER_DEVICE_FINGERPRINT = "X-Device-Fingerprint"
        private const val HEADER_DEVICE_ID = "X-Device-Id"
        private const val HEADER_APP_PLATFORM = "X-App-Platform"
        private const val HEADER_APP_VERSION = "X-App-Version"
        // Guest location headers
        private const val HEADER_GUEST_IP = "X-Guest-IP"
        private const val HEADER_GUEST_COUNTRY = "X-Guest-Country"
        private const val HEADER_GUEST_CITY = "X-Guest-City"
    }

    /**
     * Outside guest mode and without a valid session, only device id, platform and app version are
     * added.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // Determine if we have a valid authenticated session
        val hasAuthenticatedSession = sessionManager.hasValidSession()

        // Always add device ID and platform for all requests
        requestBuilder.addHeader(HEADER_DEVICE_ID, guestSessionManager.getDeviceId())
        // addHeader appends, so a header already on the original request is sent twice rather than
        // replaced.
        requestBuilder.addHeader(HEADER_APP_PLATFORM, "android")

        // Add authentication method based on session type
        if (hasAuthenticatedSession) {
            // For authenticated users, add session cookie
            val cookie = sessionManager.getSessionCookie()
            // With a valid session but no cookie, the request goes out with neither cookie nor
            // guest headers.
            if (cookie != null) {
                requestBuilder.addHeader(HEADER_COOKIE, cookie)
                Timber.v("Attaching session cookie to request: ${originalRequest.url}")
            }
        } else if (guestSessionManager.isGuestMode()) {
            // For guest users, add device identification headers
            requestBuilder.addHeader(HEADER_DEVICE_FINGERPRINT, guestSessionManager.getDeviceFingerprint())

            // Add location headers if geolocation data available
            guestSessionManager.getCachedIpAddress()?.let { ip ->
                requestBuilder.addHeader(HEADER_GUEST_IP, ip)
            }
            guestSessionManager.getLocationCountry()?.let { country ->
                requestBuilder.addHeader(HEADER_GUEST_COUNTRY, country)
            }
            guestSessionManager.getLocationCity()?.let { city ->
                requestBuilder.addHeader(HEADER_GUEST_CITY, city)
            }

            Timber.v("Attaching guest headers to request: ${originalRequest.url}")
        }

        // Add app version
        guestSessionManager.getGuestInfo()["app_version"]?.let { version ->
            requestBuilder.addHeader(HEADER_APP_VERSION, version)
        }

        // Execute request
        val requestWithHeaders = requestBuilder.build()
        val response = chain.proceed(requestWithHeaders)

        // Extract session cookie from response headers
        val cookies = response.headers(HEADER_SET_COOKIE)
        // Any Set-Cookie is passed on, for guest and authenticated requests alike.
        if (cookies.isNotEmpty()) {
            sessionManager.saveSessionFromCookies(cookies)
        }

        // Handle 401 Unauthorized response
        if (response.code == 401) {
            // hasAuthenticatedSession was read before the request, so cookies saved from this same
            // response don't change whether the session is cleared.
            if (hasAuthenticatedSession) {
                // Only clear session for authenticated users
                Timber.w("Received 401 - clearing session")
                sessionManager.clearSession()
            } else {
                // For guests, nothing is cleared
                Timber.d("Guest received 401 on auth-only endpoint: ${originalRequest.url}")
            }
        }

        // A 401 response is still returned to the caller, and nothing is retried here.
        return response
    }
}
