/*
 * Drives the couple wallpapers screen against the test server and Robolectric's device services.
 * Tests seed wallpapers through CoupleSpace before launch and reach the screen with
 * openWallpapers. They check both sides: the server's records in app.store, and the device
 * wallpaper read from the WallpaperManager shadow by its centre pixel. The scheduling test
 * installs a test WorkManager before launch, so that rotationWork can read the app's pending
 * rotation jobs by tag.
 */
package com.solritix.app.couple

import android.app.WallpaperManager
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.solritix.app.SolriTixApp
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.awaitMain
import com.solritix.app.wallpaper.assertColour
import com.solritix.app.testing.AppRule.Companion.WAIT
import com.solritix.app.wallpaper.WallpaperScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CoupleWallpapersTest {
    @get:Rule
    val app = AppRule()

    /**
     * Polls up to WAIT until some node matches; used before acting on content that loads
     * asynchronously.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        app.compose.waitUntil(WAIT) { app.compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** From the Profile tab through the Couple Hub's wallpapers tile. */
    private fun openWallpapers() {
        app.compose.onNodeWithText("Profile").performClick()
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("Couple Hub"))
        app.compose.onNodeWithText("Couple Hub").performClick()
        waitFor(hasTestTag("couple_tile_wallpapers"))
        app.compose.onNodeWithTag("couple_tile_wallpapers").performClick()
    }

    /** The colour in the middle of the device wallpaper on [which], or null when none was set. */
    private fun deviceWallpaperColour(which: Int): Int? =
        shadowOf(WallpaperManager.getInstance(app.context)).getBitmap(which)?.let { it.getPixel(it.width / 2, it.height / 2) and 0xFFFFFF }

    /** Waits, turning the main looper (image loads finish there), until the lock screen has a wallpaper. */
    private fun awaitLockWallpaper() = awaitMain { deviceWallpaperColour(WallpaperManager.FLAG_LOCK) != null }

    /**
     * get() blocks on the query. Finished states are filtered out, so cancelled or completed jobs
     * count as no work.
     */
    private fun rotationWork() = WorkManager.getInstance(app.context)
        .getWorkInfosByTag(WallpaperScheduler.TAG_ROTATION).get().filter { !it.state.isFinished }

    @Test
    fun addWallpaperByUrlAndFromTheCatalogueWithTwoOfItsImages() {
        // One colour uploads one file, so single() yields its URL.
        val url = CoupleSpace(app).upload(RED).single()
        app.launch()
        openWallpapers()
        app.compose.onNodeWithContentDescription("Add wallpaper").performClick()
        app.compose.onNodeWithText("Paste an image URL").performClick()
        // Text fields are found by their label text together with a set-text action, so plain
        // labels elsewhere are not matched.
        app.compose.onNode(hasSetTextAction() and hasText("Image URL")).performTextInput(url)
        app.compose.onNode(hasSetTextAction() and hasText("Label (optional)")).performTextInput("Red")
        app.compose.onNodeWithText("Add").performClick()
        // This description appears only once the new wallpaper is listed.
        waitFor(hasContentDescription("Activate Red"))

        app.compose.onNodeWithContentDescription("Add wallpaper").performClick()
        app.compose.onNodeWithText("From the app catalogue").performClick()
        // Limits the match to a scrollable list inside a dialog, so the screen's own list behind
        // it is not chosen.
        val catalogue = hasScrollToIndexAction() and hasAnyAncestor(isDialog())
        waitFor(catalogue)
        app.compose.onNode(catalogue).performScrollToNode(hasText("Nairobi Skyline Pack", substring = true))
        app.compose.onNodeWithText("Nairobi Skyline Pack", substring = true).performClick()
        app.compose.onNodeWithText("Choose images").performScrollTo().performClick()
        // Tapping Image 3 leaves the pack's first two images selected, as the store check below
        // expects.
        app.compose.onNodeWithContentDescription("Image 3").performClick()
        app.compose.onNodeWithText("Add").performScrollTo().performClick()
        waitFor(hasContentDescription("Activate Nairobi Skyline Pack"))

        synchronized(app.store) {
            // Destructuring takes the first two wallpapers in the order the server stored them:
            // the URL one, then the catalogue one.
            val (byUrl, fromCatalogue) = app.store.wallpapers
            assertEquals(listOf(url), byUrl.images)
            assertEquals("APP_PROVIDED", fromCatalogue.source)
            // Only the last path segment of each image URL is compared.
            assertEquals(
                listOf("nairobi-skyline-pack-1.png", "nairobi-skyline-pack-2.png"),
                fromCatalogue.images.map { it.substringAfterLast('/') }
            )
        }
    }

    @Test
    fun freeCoupleCannotAddAThirdWallpaper() {
        val space = CoupleSpace(app)
        // forEachIndexed labels them W0 and W1. Two wallpapers reach the Free limit of 2 named in
        // the expected message.
        space.upload(RED, BLUE).forEachIndexed { i, url -> space.addWallpaper("W$i", listOf(url)) }
        app.launch()
        openWallpapers()
        // Waiting for "0 left" ensures the quota has loaded before Add is tapped.
        waitFor(hasText("0 left", substring = true))
        app.compose.onNodeWithContentDescription("Add wallpaper").performClick()
        waitFor(hasText("You've reached the Free wallpaper limit (2). Upgrade to Premium", substring = true))
        // The refused add left the server with the same two wallpapers.
        synchronized(app.store) { assertEquals(2, app.store.wallpapers.size) }
    }

    @Test
    fun activateWallpaperOnTheServerAndTheDevice() {
        val space = CoupleSpace(app)
        // URLs come back in the order of the colours passed.
        val (red, blue) = space.upload(RED, BLUE)
        space.addWallpaper("Red", listOf(red))
        val blueId = space.addWallpaper("Blue", listOf(blue))
        app.launch()
        openWallpapers()
        waitFor(hasContentDescription("Activate Blue"))
        app.compose.onNodeWithContentDescription("Activate Blue").performClick()
        // Image loads finish on the main looper, so the looper is turned until the lock screen has
        // a bitmap.
        awaitLockWallpaper()
        // The server records Blue as the couple's active wallpaper.
        synchronized(app.store) { assertEquals(blueId, app.store.couples.single().active?.wallpaperId) }
        assertColour(BLUE, deviceWallpaperColour(WallpaperManager.FLAG_SYSTEM))
        assertColour(BLUE, deviceWallpaperColour(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun applyTheSecondGalleryImageToTheLockScreen() {
        val space = CoupleSpace(app)
        space.addWallpaper("Duo", space.upload(RED, BLUE))
        app.launch()
        openWallpapers()
        waitFor(hasContentDescription("Gallery of Duo"))
        app.compose.onNodeWithContentDescription("Gallery of Duo").performClick()
        waitFor(hasText("#2"))
        // The second Set button belongs to image #2. Waiting for "#2" first ensures both buttons
        // exist.
        app.compose.onAllNodesWithText("Set")[1].performClick()
        app.compose.onNodeWithText("Lock screen").performClick()
        awaitLockWallpaper()
        assertColour(BLUE, deviceWallpaperColour(WallpaperManager.FLAG_LOCK))
        // Choosing only the lock screen leaves the home screen wallpaper unset.
        assertNull(deviceWallpaperColour(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun scheduleTimedRotationOnTwoImagesThenStopAll() {
        val space = CoupleSpace(app)
        space.addWallpaper("Trio", space.upload(RED, GREEN, BLUE))
        // Installed before launch with the app's own configuration, so WorkManager.getInstance
        // returns the test instance both in the app and in rotationWork.
        WorkManagerTestInitHelper.initializeTestWorkManager(app.context, (app.context as SolriTixApp).workManagerConfiguration)
        app.launch()
        openWallpapers()
        waitFor(hasContentDescription("Schedule Trio"))
        app.compose.onNodeWithContentDescription("Schedule Trio").performClick()
        app.compose.onNodeWithText("Timed").performClick()
        // Opens the interval choice, which shows the current value; the next tap picks 30 minutes.
        app.compose.onNodeWithText("Every hour").performClick()
        app.compose.onNodeWithText("Every 30 min").performClick()
        // Opens the image selector, which starts with all three images.
        app.compose.onNodeWithText("Images: 3 of 3").performScrollTo().performClick()
        // Matches checkboxes that carry no text of their own. Index 2 is the third image, and
        // unticking it leaves the two that the card then reports.
        val checkbox = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        app.compose.onAllNodes(checkbox)[2].performScrollTo().performClick()
        app.compose.onNodeWithText("Apply").performClick()
        waitFor(hasText("Rotating 2 images · Every 30 min"))
        // Applying the timed schedule enqueued at least one unfinished rotation job.
        assertTrue(rotationWork().isNotEmpty())

        // Memories mode stops the rotation, and the card says so.
        app.compose.onNodeWithContentDescription("Schedule Trio").performClick()
        // Switching to Memories mode replaces the timed rotation.
        app.compose.onNodeWithText("Memories").performClick()
        app.compose.onNodeWithText("Apply").performClick()
        waitFor(hasText("Memories · changes with new memories"))
        app.compose.onNodeWithText("Rotating", substring = true).assertDoesNotExist()

        app.compose.onNodeWithContentDescription("Schedule Trio").performClick()
        app.compose.onNodeWithText("Stop all").performScrollTo().performClick()
        // Stop all is confirmed by every rotation job having finished or been cancelled, not only
        // by the UI text.
        app.compose.waitUntil(WAIT) { rotationWork().isEmpty() }
        waitFor(hasText("All schedules stopped"))
    }

    @Test
    fun keepOneImageInTheImageSelector() {
        val space = CoupleSpace(app)
        val (red, green, blue) = space.upload(RED, GREEN, BLUE)
        val id = space.addWallpaper("Trio", listOf(red, green, blue))
        app.launch()
        openWallpapers()
        // The selector reads the cached wallpaper, which the list's first fetch replaces.
        waitFor(hasText("1 left", substring = true))
        waitFor(hasContentDescription("Choose images of Trio"))
        // Waiting for the button above keeps the tap from hitting the cached wallpaper before the
        // fetch replaces it.
        app.compose.onNodeWithContentDescription("Choose images of Trio").performClick()
        waitFor(hasContentDescription("Image 2"))
        app.compose.onNodeWithContentDescription("Image 2").performClick()
        // The count of 1 and the store check show that only the second image remains selected.
        app.compose.onNodeWithText("Save and apply (1)").performClick()
        // The save goes to the server asynchronously, so this polls the store until Trio holds
        // just the green URL.
        app.compose.waitUntil(WAIT) {
            synchronized(app.store) { app.store.wallpapers.single { it.id == id }.images == listOf(green) }
        }
    }

    /**
     * 0xRRGGBB values; these are compared against the alpha-masked centre pixels.
     */
    private companion object {
        const val RED = 0xE53935
        const val GREEN = 0x43A047
        const val BLUE = 0x1E88E5
    }
}
