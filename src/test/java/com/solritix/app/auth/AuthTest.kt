/*
 * Drives login, registration, password reset, guest mode, logout and form validation through the
 * UI. Each test then waits for the text that should follow and, where it matters, checks app.store
 * for what the server recorded. Actions are taken by visible label, so text in the UI and strings
 * in these tests must change together. Every store read holds the store's monitor.
 */
package com.solritix.app.auth

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.data.local.SessionManager
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AuthTest {
    @get:Rule
    val app = AppRule()

    /**
     * Replacement rather than input, so typing into a field again, as the validation test does,
     * overwrites the old value instead of appending to it.
     */
    private fun type(label: String, text: String) = app.compose.onNodeWithText(label).performTextReplacement(text)
    /**
     * Scrolls first, so buttons below the fold can still be clicked.
     */
    private fun click(text: String) = app.compose.onNodeWithText(text).performScrollTo().performClick()
    /**
     * Polls for up to WAIT until any node shows the text, because screens change only after the
     * server replies.
     */
    private fun waitFor(text: String) = app.compose.waitUntil(WAIT) {
        app.compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * registeredUserLogsInToHome relies on the default being the password that app.register gives
     * the account.
     */
    private fun logIn(email: String, password: String = AppRule.PASSWORD) {
        type("Email", email)
        type("Password", password)
        click("Log in")
    }

    @Test
    fun registeredUserLogsInToHome() {
        app.register("ada@example.com")
        app.launch()
        logIn("ada@example.com")
        waitFor("Creators")
    }

    @Test
    fun newUserRegistersThenLogsIn() {
        app.launch()
        click("No account? Register")
        type("Name", "Grace")
        type("Email", "grace@example.com")
        type("Password", "hopper123")
        type("Confirm password", "hopper123")
        click("Register")
        waitFor("Account created. You can now log in.")
        // A non-null user shows that the form reached the server, not just the success message.
        assertTrue(synchronized(app.store) { app.store.userByEmail("grace@example.com") } != null)
        logIn("grace@example.com", "hopper123")
        waitFor("Creators")
    }

    @Test
    fun forgotPasswordOnKnownEmailConfirms() {
        app.register("ada@example.com")
        app.launch()
        click("Forgot password?")
        type("Email", "ada@example.com")
        click("Send reset link")
        waitFor("If an account exists for ada@example.com, a reset link has been sent.")
        // single() fails on zero or several resets, so exactly one request was recorded, and
        // knownUser is true because the email was registered first.
        assertTrue(synchronized(app.store) { app.store.passwordResets.single().knownUser })
    }

    @Test
    fun guestBrowsesHomeAndTheServerSeesTheSessionStart() {
        app.launch()
        click("Continue as guest")
        waitFor("Creators")
        // The guest event may arrive after the home screen shows, so it is polled rather than
        // checked once.
        app.compose.waitUntil(WAIT) {
            synchronized(app.store) { app.store.guestEvents.any { it.action == "session_start" } }
        }
    }

    @Test
    fun logOutReturnsToLoginAndARelaunchStartsThere() {
        app.signIn()
        app.launch()
        app.compose.onNodeWithText("Profile").performClick()
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("Sign Out"))
        app.compose.onNodeWithText("Sign Out").performClick()
        // "Sign Out" opens a confirmation, and its "Log out" button does the logout.
        app.compose.onNodeWithText("Log out").performClick()
        waitFor("Continue as guest")
        // The app's reply handling runs on the main looper, which waitForIdle lets run.
        app.compose.waitUntil(WAIT) { app.compose.waitForIdle(); !SessionManager(app.context).hasValidSession() }
        // An empty session list shows the server dropped the session, not only the local copy.
        assertTrue(synchronized(app.store) { app.store.sessions.isEmpty() })

        // After the relaunch, the login screen and the missing home label confirm that the cleared
        // session is not restored.
        app.launch()
        waitFor("Continue as guest")
        assertTrue(app.compose.onAllNodesWithText("Creators").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun formsRejectBadInputAndShowTheServersMessage() {
        app.register("ada@example.com")
        app.launch()
        // An empty form gives "required" first. Then "ada@example", which has no dot in the
        // domain, fails the format check, and a 5-character password fails the 8-character
        // minimum.
        click("Log in")
        waitFor("Email is required")
        type("Email", "ada@example")
        click("Log in")
        waitFor("Enter a valid email address")
        logIn("ada@example.com", "short")
        waitFor("Password must be at least 8 characters")
        click("No account? Register")
        type("Name", "Ada")
        type("Email", "ada2@example.com")
        type("Password", "secret123")
        type("Confirm password", "secret124")
        click("Register")
        waitFor("Passwords do not match")
        // No stored user shows that the password mismatch stopped the request before it reached
        // the server.
        assertTrue(synchronized(app.store) { app.store.userByEmail("ada2@example.com") } == null)

        click("Already have an account? Log in")
        // A well-formed but wrong password passes the local checks, so this message is the
        // server's reply.
        logIn("ada@example.com", "wrong-password")
        waitFor("Invalid email or password")
    }
}
