/*
 * Walks through the Linked Mode screen. Generating a code must show some six-character text made
 * of capital letters and digits. A five-character partner code must be rejected. A mixed-case code
 * with a dash must be accepted and shown in capitals without the dash. Leaving and reopening the
 * screen then checks that the link was kept.
 */
package com.solritix.app.profile

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LinkedModeTest {
    @get:Rule
    val app = AppRule()

    private fun waitFor(matcher: SemanticsMatcher) = app.compose.waitUntil(WAIT) {
        app.compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun generatesACodeAndJoinsWithATypedOne() {
        app.signIn()
        app.launch()
        app.compose.onNodeWithText("Profile").performClick()
        app.compose.onNodeWithText("Linked Mode").performClick()

        app.compose.onNodeWithText("Generate code").performClick()
        // A node can hold several texts, so the matcher scans all of them and passes if any one is
        // exactly six characters of A to Z or 0 to 9.
        waitFor(SemanticsMatcher("a 6-character code") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("[A-Z0-9]{6}").matches(it.text) }
        })

        val codeField = app.compose.onNode(hasSetTextAction() and hasText("Partner code"))
        // This code has only five characters, so the length check rejects it and no connect
        // happens.
        codeField.performTextReplacement("ab12c")
        app.compose.onNodeWithText("Connect").performClick()
        waitFor(hasText("Please enter a valid 6-character code"))

        // ab-12cd has seven characters. The expected AB12CD shows that the input is put in
        // capitals and the dash is dropped, which leaves six.
        codeField.performTextReplacement("ab-12cd")
        app.compose.onNodeWithText("Connect").performClick()
        // Joining waits a second on the main looper before it connects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor(hasText("Linked with code AB12CD"))

        app.compose.onNodeWithContentDescription("Back").performClick()
        app.compose.onNodeWithText("Linked Mode").performClick()
        waitFor(hasText("Linked Partner"))
        app.compose.onNodeWithText("Linked with code AB12CD").assertExists()
    }
}
