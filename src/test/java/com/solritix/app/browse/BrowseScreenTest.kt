/*
 * Narrows the Browse results step by step with a text query, a category, and the paid filter, then
 * clears each one. After every step the test waits until a set of titles is shown and another set
 * is hidden. Each query change is followed by advancing the main looper's clock, because the
 * search waits for typing to pause.
 */
package com.solritix.app.browse

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A phone-sized screen, so that the open filter panel leaves room for the results. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class BrowseScreenTest {
    @get:Rule
    val app = AppRule()

    /**
     * Exact-text match on any node, merged tree.
     */
    private fun shows(title: String) = app.compose.onAllNodesWithText(title).fetchSemanticsNodes().isNotEmpty()

    /**
     * Both lists are checked in the same poll, so the screen must match all of them at one moment.
     */
    private fun waitFor(shown: List<String>, hidden: List<String>) =
        app.compose.waitUntil(WAIT) { shown.all { shows(it) } && hidden.none { shows(it) } }

    /** The search runs once typing has paused for 300 ms. */
    private fun pauseTyping() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    @Test
    fun queryAndCategoryNarrowTheResultsAndClearingRestoresThem() {
        app.signIn()
        app.launch()
        app.compose.onNodeWithText("Browse").performClick()
        waitFor(listOf("Golden Hour"), emptyList())
        app.compose.onNodeWithTag("browse_search").performTextInput("pixel")
        pauseTyping()
        // "Golden Hour" vanishing shows the query is applied, not only that matching items exist.
        waitFor(listOf("Pixel Zebra Sticker", "Retro Arcade Theme"), listOf("Golden Hour"))
        app.compose.onNodeWithText("Sticker").performClick()
        // The pixel sticker asset and the pixel sticker product, nothing else.
        waitFor(listOf("Pixel Zebra Sticker", "Pixel Pets Stickers"), listOf("Retro Arcade Theme", "Lion Cub Sticker"))

        app.compose.onNodeWithText("Filters").performClick()
        app.compose.onNodeWithText("Paid").performClick()
        // Under Paid, "Pixel Pets Stickers" disappears while the sticker asset stays, so that
        // product is not paid.
        waitFor(listOf("Pixel Zebra Sticker"), listOf("Pixel Pets Stickers"))
        app.compose.onNodeWithText("Clear filters").performClick()
        // Clearing filters brings back the unpaid product.
        waitFor(listOf("Pixel Zebra Sticker", "Pixel Pets Stickers"), emptyList())

        app.compose.onNodeWithText("Filters").performClick()
        app.compose.onNodeWithContentDescription("Clear search").performClick()
        pauseTyping()
        // With the search cleared, the Sticker category still holds: "Lion Cub Sticker" returns
        // and "Retro Arcade Theme" stays hidden.
        waitFor(listOf("Pixel Zebra Sticker", "Lion Cub Sticker"), listOf("Retro Arcade Theme"))
    }
}
