/*
 * Switches the app's theme from the profile's Appearance dialog, first to Dark and then to Light.
 * After each switch it checks both the stored ThemePreferences value and whether the activity's
 * window uses light status-bar icons. lightBars reads the window through the launched scenario,
 * and choose waits for the menu subtitle before it reads the store.
 */
package com.solritix.app.profile

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.core.view.WindowCompat
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.data.local.ThemeMode
import com.solritix.app.data.local.ThemePreferences
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun themeSwitchesToDarkAndBack() {
        app.signIn()
        val scenario = app.launch()
        fun lightBars(): Boolean {
            var light = false
            // onActivity runs the block on the main thread with the live activity, so the result
            // is carried out through a local var.
            scenario.onActivity { light = WindowCompat.getInsetsController(it.window, it.window.decorView).isAppearanceLightStatusBars }
            return light
        }
        fun choose(label: String, mode: ThemeMode) {
            app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("Appearance"))
            app.compose.onNodeWithText("Appearance").performClick()
            app.compose.onNodeWithText(label).performClick()
            // The menu's subtitle follows the stored mode once the dialog has closed.
            app.compose.waitUntil(WAIT) {
                app.compose.onAllNodes(hasText("Appearance") and hasText(label)).fetchSemanticsNodes().isNotEmpty()
            }
            // A new ThemePreferences on the same context reads the stored value, and first() takes
            // its current emission.
            assertEquals(mode, runBlocking { ThemePreferences(app.context).themeMode.first() })
        }
        app.compose.onNodeWithText("Profile").performClick()
        // Before any choice the window uses light bars, the same state the final Light choice must
        // bring back.
        assertEquals(true, lightBars())

        choose("Dark", ThemeMode.DARK)
        assertEquals(false, lightBars())

        choose("Light", ThemeMode.LIGHT)
        assertEquals(true, lightBars())
    }
}
