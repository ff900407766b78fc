/*
 * Drives the signed-in home screen through AppRule. It waits for the featured block to hold
 * clickable items, then scrolls the home list to a creator, to each content section by test tag
 * and to the shop heading. Finally it scrolls to a feed item that only the second page holds.
 */
package com.solritix.app.home

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeScreenTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun homeShowsFeaturedCreatorsSectionsAndPagesTheFeed() {
        app.signIn()
        app.launch()
        val home = app.compose.onNodeWithTag("home")
        // The featured block loads asynchronously, so the test polls until at least one node with
        // that tag exists instead of asserting at once.
        app.compose.waitUntil(WAIT) { app.compose.onAllNodesWithTag("featured").fetchSemanticsNodes().isNotEmpty() }
        // Featured items, and a featured creator of the seed in the spotlight.
        assertTrue(app.compose.onAllNodes(hasAnyAncestor(hasTestTag("featured")) and hasClickAction()).fetchSemanticsNodes().isNotEmpty())
        home.performScrollToNode(hasTestTag("creator_lumen"))
        for (section in listOf("WALLPAPER", "WALL_DECOR", "STICKER", "THEME", "SHOP")) {
            // performScrollToNode throws while the section is not yet in the list. runCatching
            // turns that into false, so waitUntil retries until the section appears or WAIT runs
            // out.
            app.compose.waitUntil(WAIT) { runCatching { home.performScrollToNode(hasTestTag("section_$section")) }.isSuccess }
        }
        app.compose.onNodeWithText("From the Shop").assertExists()
        // Coastal Morning is on the feed's second page only: scrolling to the end loads it.
        app.compose.waitUntil(WAIT) { runCatching { home.performScrollToNode(hasText("Coastal Morning")) }.isSuccess }
    }
}
