/*
 * Wraps the authentication endpoints of HertzApi and keeps SessionManager in step with them. Each
 * network method builds a request object, runs the call through safeApiCall with the injected
 * Moshi instance and returns the resulting ApiResult to the caller. Only login and logout write to
 * the session: login stores the returned user, and logout wipes local state after the server call.
 * Login state, user id and role are read from SessionManager rather than kept here, so this class
 * holds no session state of its own.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.local.SessionManager
import com.solritix.app.data.model.Role
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.ForgotPasswordRequest
import com.solritix.app.data.remote.dto.LoginRequest
import com.solritix.app.data.remote.dto.LoginResponse
import com.solritix.app.data.remote.dto.MessageResponse
import com.solritix.app.data.remote.dto.RegisterRequest
import com.solritix.app.data.remote.dto.RegisterResponse
import com.solritix.app.data.remote.dto.ResetPasswordRequest
import com.solritix.app.data.remote.dto.VerifyEmailRequest
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/**
 * Authentication repository for login, registration, and session management.
 */
@Singleton
class AuthRepository @Inject constructor(
    private val api: HertzApi,
    private val sessionManager: SessionManager,
    private val moshi: Moshi
) {
    val isLoggedIn: StateFlow<Boolean> = sessionManager.isLoggedIn
    val currentUserId: StateFlow<String?> = sessionManager.currentUserId
    /**
     * A custom getter, so the role is re-read from SessionManager on every access, unlike the two
     * flows above, which are captured once at construction.
     */
    val currentRole: Role? get() = sessionManager.getUserRole()

    suspend fun login(
        email: String,
        password: String,
        remember: Boolean = true
    ): ApiResult<LoginResponse> {
        Timber.d("Attempting login for: $email")

        // The result is held in a variable so the session can be written before it is returned.
        val result = safeApiCall(moshi) {
            api.login(LoginRequest(email, password, remember))
        }

        // Save session on success
        if (result is ApiResult.Success) {
            // A Success whose user is null leaves the session untouched but is still returned as
            // Success.
            result.data.user?.let { user ->
                sessionManager.saveUser(
                    userId = user.id,
                    email = user.email,
                    role = user.role
                )
                Timber.d("Login successful for user: ${user.id}")
            }
        }

        return result
    }

    suspend fun register(
        name: String,
        email: String,
        password: String,
        confirmPassword: String,
        phone: String? = null
    ): ApiResult<RegisterResponse> {
        Timber.d("Attempting registration for: $email")

        // No session data is written here, so a successful registration does not change isLoggedIn
        // through this class.
        return safeApiCall(moshi) {
            api.register(RegisterRequest(name, email, phone, password, confirmPassword))
        }
    }

    suspend fun logout(): ApiResult<MessageResponse> {
        Timber.d("Logging out")

        // The server call completes before clearSession runs, so the local session still exists
        // while the request is made.
        val result = safeApiCall(moshi) {
            api.logout()
        }

        // Clear local session regardless of API result
        sessionManager.clearSession()

        // A failed ApiResult still reaches the caller, even though the local session has already
        // been cleared.
        return result
    }

    suspend fun verifyEmail(token: String): ApiResult<MessageResponse> {
        Timber.d("Verifying email with token")
        return safeApiCall(moshi) {
            api.verifyEmail(VerifyEmailRequest(token))
        }
    }

    suspend fun forgotPassword(email: String): ApiResult<MessageResponse> {
        Timber.d("Requesting password reset for: $email")
        return safeApiCall(moshi) {
            api.forgotPassword(ForgotPasswordRequest(email))
        }
    }

    /**
     * Both password fields go to the server as given; this method does not check that they match.
     */
    suspend fun resetPassword(
        token: String,
        password: String,
        confirmPassword: String
    ): ApiResult<MessageResponse> {
        Timber.d("Resetting password with token")
        return safeApiCall(moshi) {
            api.resetPassword(ResetPasswordRequest(token, password, confirmPassword))
        }
    }

    /**
     * Check if there's a valid session
     */
    fun hasValidSession(): Boolean = sessionManager.hasValidSession()

    /**
     * Get current user's email
     */
    fun getUserEmail(): String? = sessionManager.getUserEmail()

    /**
     * Check if current user is admin
     */
    fun isAdmin(): Boolean = sessionManager.isAdmin()

    /**
     * Check if current user is creator
     */
    fun isCreator(): Boolean = sessionManager.isCreator()

    /**
     * Clear session
     */
    fun clearSession() {
        // Clears only local state and makes no server call, unlike logout.
        sessionManager.clearSession()
    }
}
