/*
 * Seeds the StubStore with a user's favourites and downloads, then opens the matching Profile
 * entry and waits for the seeded titles. The favourites test checks paging. There are 21 entries,
 * and a later index gets a later timestamp, so index 20 is the newest and index 0 the oldest. The
 * test expects the oldest only after scrolling the grid to its end.
 */
package com.solritix.app.profile

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import com.solritix.stubs.Download
import com.solritix.stubs.Favourite
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FavouritesTest {
    @get:Rule
    val app = AppRule()

    private fun openFromProfile(entry: String) {
        app.launch()
        app.compose.onNodeWithText("Profile").performClick()
        app.compose.onNodeWithText(entry).performClick()
    }

    private fun waitForText(text: String) = app.compose.waitUntil(WAIT) {
        app.compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun favouritesListTheUsersItemsWithASecondPage() {
        val userId = app.signIn()
        // 21 favourites: the server lists the newest first, 20 a page, so the oldest is on page 2.
        val assets = synchronized(app.store) {
            // The seconds field comes from the index, so every timestamp is distinct and
            // newest-first order is the reverse of index order. For example, asset 20 gets second
            // 20 and is listed first, and asset 0 gets second 00 and falls to page two.
            app.store.assets.take(21).onEachIndexed { i, a ->
                app.store.favourites += Favourite(userId, a.id, "2024-05-01T10:00:%02dZ".format(i))
            }
        }
        openFromProfile("Favorites")
        waitForText(assets.last().title)
        val grid = app.compose.onNode(hasScrollAction())
        // Reaching the end of the loaded items is what brings in the next page, where the oldest
        // favourite sits.
        grid.performScrollToIndex(20)
        waitForText(assets.first().title)
        grid.performScrollToNode(hasText(assets.first().title))
    }

    @Test
    fun downloadsListWhatTheUserDownloaded() {
        val userId = app.signIn()
        val asset = synchronized(app.store) {
            // The first seeded asset is recorded as downloaded by this user, and its title is what
            // the Downloads screen must show.
            app.store.assets.first().also { app.store.downloads += Download("dl_1", userId, it.id, "2024-05-01T10:00:00Z") }
        }
        openFromProfile("Downloads")
        waitForText(asset.title)
    }
}
