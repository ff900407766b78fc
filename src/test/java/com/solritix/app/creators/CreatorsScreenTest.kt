/*
 * Checks the creators tab against the test server. One test lists creators, opens one by its tag
 * and scrolls its asset list until items from both pages have loaded. The other stops the server
 * before launch so the first load fails, then restarts it on the same port and checks that Retry
 * loads the list.
 */
package com.solritix.app.creators

import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CreatorsScreenTest {
    @get:Rule
    val app = AppRule()

    /**
     * True when at least one node's text equals the given text exactly.
     */
    private fun shows(text: String) = app.compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun creatorsListOpensACreatorWithAllPagesOfAssets() {
        app.signIn()
        app.launch()
        app.compose.onNodeWithText("Creators").performClick()
        app.compose.waitUntil(WAIT) { shows("Lumen Studio") }
        val creators = app.compose.onNodeWithTag("creators")
        // Scrolls the list through Mara Designs before locating the lumen entry by its tag.
        creators.performScrollToNode(hasText("Mara Designs"))
        creators.performScrollToNode(hasTestTag("creator_lumen"))
        app.compose.onNodeWithTag("creator_lumen").performClick()
        app.compose.waitUntil(WAIT) { shows("@lumen") }
        val assets = app.compose.onNodeWithTag("creator_assets")
        // performScrollToNode throws while the asset is not yet in the list, so runCatching turns
        // each try into a retry until WAIT runs out.
        app.compose.waitUntil(WAIT) { runCatching { assets.performScrollToNode(hasText("Sunflower Field")) }.isSuccess }
        // lumen has 22 assets: the two oldest come on the second page.
        app.compose.waitUntil(WAIT) { runCatching { assets.performScrollToNode(hasText("Aurora Drift")) }.isSuccess }
    }

    @Test
    fun serverDownShowsTheErrorAndRetryLoadsTheCreators() {
        app.signIn()
        // The port is kept so the restarted server answers at the address the app already uses.
        val port = app.server.server.port
        // Stopped before launch, so the tab's first request fails.
        app.server.server.stop()
        app.launch()
        app.compose.onNodeWithText("Creators").performClick()
        app.compose.waitUntil(WAIT) { shows("Failed to load creators") }
        app.server.server.start(port)
        // Retry issues a fresh request, which the restarted server answers.
        app.compose.onNodeWithText("Retry").performClick()
        app.compose.waitUntil(WAIT) { shows("Lumen Studio") }
    }
}
