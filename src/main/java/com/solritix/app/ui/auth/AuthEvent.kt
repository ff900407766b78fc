/*
 * Screens branch on these with when. Only Error carries data, which is the text to show.
 */
package com.solritix.app.ui.auth

/** One-shot outcomes of [AuthViewModel]'s actions. */
sealed class AuthEvent {
    data object LoginSuccess : AuthEvent()
    data object RegisterSuccess : AuthEvent()
    data object ForgotPasswordSuccess : AuthEvent()
    data class Error(val message: String) : AuthEvent()
}
