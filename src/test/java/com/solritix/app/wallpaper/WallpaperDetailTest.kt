package com.solritix.app.wallpaper

import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.solritix.app.SolriTixApp
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import com.solritix.app.testing.awaitMain
import com.solritix.stubs.Like
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class WallpaperDetailTest {
    @get:Rule
    val app = AppRule()

    /**
     * Matches the scrollable detail screen; the scroll helpers below search inside it, so buttons
     * that are off screen are found.
     */
    private val detail = hasTestTag("wallpaper_detail")

    private fun shows(text: String) = app.compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun waitForDetail() =
        app.compose.waitUntil(WAIT) { app.compose.onAllNodes(detail).fetchSemanticsNodes().isNotEmpty() }

    /** Taps [slug]'s card on Home, scrolling to its section as a person would. */
    private fun openFromHome(slug: String) {
        val home = app.compose.onNodeWithTag("home")
        // performScrollToNode throws until Home has loaded a card with this tag, so the scroll is
        // retried until it succeeds.
        app.compose.waitUntil(WAIT) { runCatching { home.performScrollToNode(hasTestTag("item_$slug")) }.isSuccess }
        // Index 0, since the same tag may appear more than once on Home.
        app.compose.onAllNodesWithTag("item_$slug")[0].performClick()
        waitForDetail()
    }

    /** Searches Browse for [query] and taps [slug]'s card. */
    private fun openFromBrowse(query: String, slug: String) {
        app.compose.onNodeWithText("Browse").performClick()
        app.compose.waitUntil(WAIT) { app.compose.onAllNodesWithTag("browse_search").fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNodeWithTag("browse_search").performTextInput(query)
        // The paused Robolectric main looper does not move its clock by itself, so 300 ms are
        // passed by hand before waiting for results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        app.compose.waitUntil(WAIT) { app.compose.onAllNodesWithTag("item_$slug").fetchSemanticsNodes().isNotEmpty() }
        app.compose.onNodeWithTag("item_$slug").performClick()
        waitForDetail()
    }

    /** Signed in, selects both images of [slug] from Home and opens their rotation's reorder step. */
    private fun openRotationOf(slug: String) {
        // Done before launch with the app's own configuration, so the work that the screen
        // schedules can be read with getWorkInfosByTag.
        WorkManagerTestInitHelper.initializeTestWorkManager(app.context, (app.context as SolriTixApp).workManagerConfiguration)
        app.signIn()
        app.launch()
        openFromHome(slug)
        clickDescribed("Select image 1")
        clickDescribed("Select image 2")
        clickText("Set as wallpaper")
        app.compose.onNodeWithText("Rotate images").performClick()
        app.compose.waitUntil(WAIT) { shows("Reorder Images") }
    }

    private fun scrollTo(matcher: SemanticsMatcher) = app.compose.onNode(detail).performScrollToNode(matcher)

    private fun clickText(text: String) {
        scrollTo(hasText(text))
        app.compose.onNodeWithText(text).performClick()
    }

    private fun clickDescribed(description: String) {
        scrollTo(hasContentDescription(description))
        app.compose.onNodeWithContentDescription(description).performClick()
    }

    private fun wallpaperOn(which: Int) = (app.context as SolriTixApp).wallpaperOn(which)

    /** The colour of [image]'s shape, as the stand-in draws it, and of the middle of [which]'s wallpaper. */
    private fun shapeColour(image: String) = synchronized(app.store) { app.store.images[image]!!.rgb }
    /**
     * Drops the alpha byte so the pixel is in the 0xRRGGBB form that assertColour compares.
     */
    private fun middleColour(which: Int) = wallpaperOn(which)!!.let { it.getPixel(it.width / 2, it.height / 2) and 0xFFFFFF }

    @Test
    fun anAssetOpenedFromHomeShowsItsTitleAndImage() {
        app.signIn()
        app.launch()
        openFromHome("aurora-drift")
        app.compose.onNodeWithContentDescription("Aurora Drift").assertExists()
        scrollTo(hasText("Aurora Drift"))
        app.compose.onNodeWithText("Aurora Drift").assertExists()
        // Assets have no comments, so none are offered.
        assertTrue(runCatching { scrollTo(hasText("Comments")) }.isFailure)
    }

    @Test
    fun likeThenUnlikeMovesTheCountUpAndBackAndTheServerAgrees() {
        val like = Like(app.signIn(), "ast-aurora-drift")
        // The starting count is read from the store, given the asset's baseLikes, so the screen
        // must show exactly one more after the tap.
        val before = synchronized(app.store) { app.store.likeCount(like.itemId, app.store.asset(like.itemId)!!.baseLikes) }
        app.launch()
        openFromHome("aurora-drift")

        clickDescribed("Like")
        app.compose.waitUntil(WAIT) { shows("${before + 1} likes") }
        // The like must reach the store, not only the count on screen.
        assertTrue(synchronized(app.store) { like in app.store.likes })

        clickDescribed("Unlike")
        app.compose.waitUntil(WAIT) { shows("$before likes") }
        assertTrue(synchronized(app.store) { like !in app.store.likes })
    }

    @Test
    fun aFavouriteIsInTheServersFavourites() {
        val user = app.signIn()
        app.launch()
        openFromHome("aurora-drift")
        clickDescribed("Add to favourites")
        // Waits first for the store to record the favourite for this user and item, then for the
        // button to switch to its remove state.
        app.compose.waitUntil(WAIT) {
            synchronized(app.store) { app.store.favourites.any { it.userId == user && it.itemId == "ast-aurora-drift" } }
        }
        app.compose.waitUntil(WAIT) { app.compose.onAllNodesWithContentDescription("Remove from favourites").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aPostedCommentShowsFirstAndAnEmptyOneIsNotSent() {
        app.signIn()
        app.launch()
        openFromHome("nairobi-skyline-pack")
        clickText("Comments")
        app.compose.waitUntil(WAIT) { runCatching { scrollTo(hasText("Looks great on a tablet too.")) }.isSuccess }
        // Counted once the seeded comments are on screen, so any later change can only come from
        // the posts below.
        val seeded = synchronized(app.store) { app.store.comments.size }

        scrollTo(hasText("Write a comment"))
        app.compose.onNodeWithText("Write a comment").performTextInput("   ")
        app.compose.onNodeWithText("Post").performClick()
        // waitForIdle lets any request from the blank post finish before counting; three spaces
        // must send nothing.
        app.compose.waitForIdle()
        assertEquals(seeded, synchronized(app.store) { app.store.comments.size })

        app.compose.onNodeWithText("Write a comment").performTextReplacement("Lovely skyline")
        app.compose.onNodeWithText("Post").performClick()
        app.compose.waitUntil(WAIT) { synchronized(app.store) { app.store.comments.size } == seeded + 1 }
        // Once the server has it, the field is cleared and the comment is listed.
        app.compose.waitUntil(WAIT) { app.compose.onAllNodes(hasSetTextAction() and hasText("Lovely skyline")).fetchSemanticsNodes().isEmpty() }
        scrollTo(hasText("Lovely skyline"))
        // The list's items are keyed by comment id: the new one comes before the seeded ones.
        val (mine, seededIds) = synchronized(app.store) { app.store.comments.last().id to app.store.comments.dropLast(1).map { it.id } }
        // IndexForKey gives each key's position in the list; the new comment's index must be lower
        // than every seeded one's.
        val indexOf = app.compose.onNode(detail).fetchSemanticsNode().config[SemanticsProperties.IndexForKey]
        assertTrue(seededIds.all { indexOf(mine) < indexOf(it) })
    }

    @Test
    fun aGuestSetsTheLockScreenWallpaperAndALikeAsksForLogin() {
        app.launch()
        app.compose.onNodeWithText("Continue as guest").performClick()
        openFromHome("aurora-drift")
        clickText("Set as wallpaper")
        app.compose.onNodeWithText("Lock Screen").performClick()
        // The wallpaper may appear only after the tap returns, so the lock screen is polled until
        // it has one.
        awaitMain { wallpaperOn(FLAG_LOCK) != null }
        // The middle pixel must match the colour the store holds for aurora-drift-2, within
        // assertColour's margin.
        assertColour(shapeColour("aurora-drift-2"), middleColour(FLAG_LOCK))
        assertNull(wallpaperOn(FLAG_SYSTEM))

        clickDescribed("Like")
        // Liking as a guest brings back the sign-in choice, and no like reaches the store.
        app.compose.waitUntil(WAIT) { shows("Continue as guest") }
        assertTrue(synchronized(app.store) { app.store.likes.isEmpty() })
    }

    @Test
    fun aPremiumAssetAsksAFreeUserForPremiumAndSetsNoWallpaper() {
        app.signIn()
        app.launch()
        openFromHome("savanna-gold")
        clickText("Set as wallpaper")
        app.compose.onNodeWithText("Both").performClick()
        app.compose.waitUntil(WAIT) { shows("Go Premium") }
        assertNull(wallpaperOn(FLAG_LOCK))
        assertNull(wallpaperOn(FLAG_SYSTEM))
    }

    @Test
    fun aFreeUsersRotationOfAPremiumAssetAsksForPremiumAndSchedulesNothing() {
        openRotationOf("savanna-gold")
        app.compose.onNodeWithText("Next").performClick()
        app.compose.onNodeWithText("Start Rotation").performScrollTo().performClick()
        app.compose.waitUntil(WAIT) { shows("Go Premium") }
        // No work at all under the rotation tag: the premium prompt comes before anything is
        // enqueued.
        assertTrue(WorkManager.getInstance(app.context).getWorkInfosByTag(WallpaperScheduler.TAG_ROTATION).get().isEmpty())
        assertNull(wallpaperOn(FLAG_LOCK))
        assertNull(wallpaperOn(FLAG_SYSTEM))
    }

    @Test
    fun anNsfwAssetStaysHiddenUntilConfirmed() {
        app.signIn()
        app.launch()
        openFromBrowse("midnight", "midnight-bloom")
        app.compose.onNodeWithText("Sensitive content").assertExists()
        assertTrue(app.compose.onAllNodesWithContentDescription("Midnight Bloom").fetchSemanticsNodes().isEmpty())
        // The gallery and the actions that hand out the image stay behind the gate too.
        scrollTo(hasContentDescription("Select image 1"))
        // The gallery's select controls exist, but the images themselves, described as Image 1,
        // have no node while hidden.
        assertTrue(app.compose.onAllNodesWithContentDescription("Image 1").fetchSemanticsNodes().isEmpty())
        val actions = listOf("Set as wallpaper", "Download", "Save")
        // Each action is scrolled into view and must be disabled while the gate is shown.
        actions.forEach { scrollTo(hasText(it)); app.compose.onNodeWithText(it).assertIsNotEnabled() }

        clickText("I am 18+, show it")
        app.compose.onNodeWithContentDescription("Midnight Bloom").assertExists()
        app.compose.onNodeWithText("Sensitive content").assertDoesNotExist()
        // An image is picked from the revealed gallery before the actions are checked as enabled.
        clickDescribed("Image 1")
        actions.forEach { scrollTo(hasText(it)); app.compose.onNodeWithText(it).assertIsEnabled() }
    }

    @Test
    fun twoSelectedImagesReorderedStartTheRotationOfThatOrder() {
        openRotationOf("aurora-drift")
        // Image 1 is the preview; moving it down puts the thumbnail first.
        app.compose.onAllNodesWithContentDescription("Move down")[0].performClick()
        app.compose.onNodeWithText("Next").performClick()
        app.compose.onNodeWithText("Lock").performClick()
        // performScrollTo comes first, since Start Rotation may lie below the visible part of the
        // 800 dp screen.
        app.compose.onNodeWithText("Start Rotation").performScrollTo().performClick()

        val work = WorkManager.getInstance(app.context).getWorkInfosByTag(WallpaperScheduler.TAG_ROTATION).get()
        assertTrue(work.any { it.state == WorkInfo.State.ENQUEUED })
        assertEquals("ast-aurora-drift", WallpaperSchedulePreferences(app.context).getActiveWallpaperId())
        // The first run sets the first image of the chosen order on the chosen screen.
        awaitMain { wallpaperOn(FLAG_LOCK) != null }
        // The expected colour is that of aurora-drift-1, the image placed first by the move above.
        assertColour(shapeColour("aurora-drift-1"), middleColour(FLAG_LOCK))
        assertNull(wallpaperOn(FLAG_SYSTEM))
    }
}
