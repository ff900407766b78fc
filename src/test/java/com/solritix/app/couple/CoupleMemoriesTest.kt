/*
 * Drives the couple memories screen end to end under Robolectric. Each test first builds a
 * CoupleSpace on the test server, then launches the app, which starts signed in as the couple's
 * owner, and reaches the screen through openMemories. The first test answers the photo picker
 * through the shadow activity's result queue. It checks the per-batch limit, uploads two photos,
 * saves the memory and then inspects app.store. The second test deletes a memory seeded before
 * launch and checks that the server list is empty.
 */
package com.solritix.app.couple

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.exifinterface.media.ExifInterface
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.data.remote.upload.MemoryPhotoUploader
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class CoupleMemoriesTest {
    @get:Rule
    val app = AppRule()

    /**
     * Polls until at least one node matches, for up to WAIT. Content that arrives after a network
     * load is not there yet when the next click runs, and onNodeWith… fails at once on a missing
     * node.
     */
    private fun waitFor(matcher: androidx.compose.ui.test.SemanticsMatcher) =
        app.compose.waitUntil(WAIT) { app.compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** From the Profile tab through the Couple Hub's memories tile. */
    private fun openMemories() {
        app.compose.onNodeWithText("Profile").performClick()
        // The Profile content scrolls, and the Couple Hub entry can start off screen, so it is
        // scrolled into view before the click.
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("Couple Hub"))
        app.compose.onNodeWithText("Couple Hub").performClick()
        // The tiles only appear once the hub has loaded the couple.
        waitFor(hasTestTag("couple_tile_memories"))
        app.compose.onNodeWithTag("couple_tile_memories").performClick()
    }

    @Test
    fun addMemoryWithPhotosUploadsThemOneBatchAtATime() {
        // Built before launch so the app starts signed in as the owner of an existing couple; the
        // object itself is not used again.
        CoupleSpace(app)
        val scenario = app.launch()
        openMemories()
        app.compose.onNodeWithContentDescription("Add memory").performClick()
        app.compose.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Beach day")

        // The picker hands back what the person chose: four photos are one too many for a batch.
        val photos = listOf(0xE53935, 0x1E88E5, 0x43A047, 0xFDD835).map {
            Uri.fromFile(CoupleSpace.pngFile(app.context.cacheDir, it))
        }
        // Taps the chooser, then takes the intent Robolectric recorded as the last activity
        // started for a result and answers it with RESULT_OK and a ClipData of all the Uris. It
        // must follow the tap, or there is no recorded request; an empty list would fail on
        // first().
        fun pick(uris: List<Uri>) {
            app.compose.onNodeWithText("Choose photos", substring = true).performScrollTo().performClick()
            scenario.onActivity { activity ->
                val request = shadowOf(activity).nextStartedActivityForResult
                // newRawUri carries the first Uri and every other Uri is added as a further item,
                // so n Uris give n clip items.
                val clip = ClipData.newRawUri(null, uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
            }
        }
        pick(photos)
        waitFor(hasText("Max 3 photos per upload batch"))

        // A camera photo over the 4 MB target, landscape pixels stored with "rotate 90°" in its EXIF.
        val cameraPhoto = File(app.context.cacheDir, "camera.jpg").apply {
            // The fixed seed makes the noise the same on every run. Random pixels compress poorly,
            // so a 3000x1500 JPEG at quality 100 lands above the target size. Setting the top byte
            // makes every pixel opaque.
            val noise = Random(1).let { r -> IntArray(3000 * 1500) { r.nextInt() or (0xFF shl 24) } }
            val bitmap = Bitmap.createBitmap(noise, 3000, 1500, Bitmap.Config.ARGB_8888)
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            ExifInterface(this).apply {
                // The orientation is written after the JPEG, and saveAttributes rewrites the file
                // with it.
                setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}")
            }.saveAttributes()
        }
        // Without this premise the test would pass without ever shrinking a photo.
        assertTrue(cameraPhoto.length() > MemoryPhotoUploader.TARGET_MAX_BYTES)
        // A second pick of two photos fits within the batch of three and becomes the pending
        // selection.
        pick(listOf(photos[0], Uri.fromFile(cameraPhoto)))
        // Only uploaded photos count toward the plan's limit.
        app.compose.onNodeWithText("Choose photos (0/3)").assertExists()
        app.compose.onNodeWithText("Upload 2 photo(s)").performScrollTo().performClick()
        // The counter moves from 0 to 2 only after the upload succeeds.
        waitFor(hasText("Choose photos (2/3)"))
        app.compose.onNodeWithText("Save").performClick()
        // The second photo's description appearing shows the memory was saved and listed with both
        // images.
        waitFor(hasContentDescription("Beach day photo 2"))

        // The checks run while holding app.store's monitor, so they see its lists together.
        synchronized(app.store) {
            assertEquals(2, app.store.uploads.size)
            // single() fails unless exactly one memory was saved.
            val memory = app.store.memories.single()
            assertEquals("Beach day", memory.title)
            // The memory's images match the upload URLs in upload order.
            assertEquals(app.store.uploads.map { it.url }, memory.images)
            // Shrinking it to the target keeps it upright: the server gets portrait pixels.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // inJustDecodeBounds fills in only the size. uploads[1] is the camera photo, the
            // second in the pick.
            BitmapFactory.decodeFile(app.store.uploads[1].file.path, bounds)
            // Stored as 3000x1500 with a 90° rotation, the upright image is 1500 wide and 3000
            // tall, so the rotation was applied to the pixels.
            assertEquals(1500 to 3000, bounds.outWidth to bounds.outHeight)
        }
    }

    @Test
    fun deleteMemory() {
        val space = CoupleSpace(app)
        // Seeded before launch so the app's first fetch already lists it.
        space.addMemory("First date")
        app.launch()
        openMemories()
        waitFor(hasContentDescription("Delete First date"))
        app.compose.onNodeWithContentDescription("Delete First date").performClick()
        // The empty-state text shows the list was refetched without the memory.
        waitFor(hasText("No memories yet", substring = true))
        synchronized(app.store) { assertEquals(0, app.store.memories.size) }
    }
}
