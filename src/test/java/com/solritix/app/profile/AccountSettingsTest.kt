/*
 * Signs in, opens Account Settings from the profile, replaces the display name and phone, and
 * saves. It then checks both fields in the server's StubStore. The flow relies on the form showing
 * only after the profile loads, and on the success message showing after the save, so the store is
 * read only after that message.
 */
package com.solritix.app.profile

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AccountSettingsTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun editedNameAndPhoneAreSaved() {
        app.signIn("ada@example.com")
        app.launch()
        app.compose.onNodeWithText("Profile").performClick()
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("Settings"))
        app.compose.onNodeWithText("Settings").performClick()
        app.compose.onNodeWithText("Account Settings").performClick()
        // The form shows once the profile has loaded: the read-only e-mail field.
        app.compose.waitUntil(WAIT) {
            // Both matchers must hold on one node: a field labelled Email whose value is the
            // signed-in address.
            app.compose.onAllNodes(hasText("Email") and hasText("ada@example.com")).fetchSemanticsNodes().isNotEmpty()
        }
        // Display Name is matched as part of the node's text, while Phone below must equal one of
        // its texts exactly.
        app.compose.onNode(hasSetTextAction() and hasText("Display Name", substring = true)).performTextReplacement("Ada Lovelace")
        app.compose.onNode(hasSetTextAction() and hasText("Phone")).performScrollTo().performTextReplacement("+254712345678")
        app.compose.onNodeWithText("Save").performClick()

        app.compose.waitUntil(WAIT) {
            app.compose.onAllNodes(hasText("Profile updated successfully")).fetchSemanticsNodes().isNotEmpty()
        }
        // The server's threads also write the store, so the store is read under its own lock, as
        // the other tests do.
        synchronized(app.store) {
            val user = app.store.userByEmail("ada@example.com")!!
            assertEquals("Ada Lovelace", user.profile["displayName"])
            assertEquals("+254712345678", user.phone)
        }
    }
}
