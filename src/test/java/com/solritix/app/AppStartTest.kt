/*
 * Checks which screen the app opens on, using the "Creators" label as the sign of the bottom bar:
 * it is absent on a fresh start and present when a session exists before launch.
 */
package com.solritix.app

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.testing.AppRule
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppStartTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun newUserStartsWithoutTheBottomBar() {
        app.launch()
        app.compose.waitForIdle()
        // waitForIdle lets the first composition settle, so an empty list means the label never
        // appeared, not that it had not appeared yet.
        assertTrue(app.compose.onAllNodesWithText("Creators").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun signedInUserStartsAtHomeWithTheBottomBar() {
        // signIn runs before launch, so the session already exists when the start screen is
        // chosen.
        app.signIn()
        app.launch()
        app.compose.onNodeWithText("Creators").assertExists()
        app.compose.onNodeWithText("Shop").assertExists()
    }
}
