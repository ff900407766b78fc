/*
 * Checks the wallpaper manager with pictures that differ only in shape, so the aspect ratio of
 * Robolectric's stored wallpapers shows which picture landed on which screen. Before each test a
 * couple with three uploaded pictures is created. Each test runs the manager's calls through
 * runWithMainLooper, then inspects the home and lock wallpapers or asks the image loader for every
 * picture.
 */
package com.solritix.app.wallpaper

import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import android.graphics.drawable.BitmapDrawable
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.solritix.app.SolriTixApp
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.appSingleton
import com.solritix.app.testing.runWithMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HertzWallpaperManagerTest {
    @get:Rule
    val rule = AppRule()

    private lateinit var app: SolriTixApp
    private lateinit var couple: CoupleWithImages
    private lateinit var manager: HertzWallpaperManager

    @Before
    fun signIn() {
        app = ApplicationProvider.getApplicationContext()
        couple = CoupleWithImages(rule)
        manager = appSingleton()
    }

    @Test
    fun imageFromUrlForTheLockScreenIsSetOnTheLockScreenOnly() {
        val result = runWithMainLooper { manager.setWallpaperFromUrl(couple.urls[1], WallpaperTarget.LOCK_SCREEN) }

        assertEquals(WallpaperResult.Success, result)
        // The tall picture has aspect 0.5; the 0.02 margin allows for whole-pixel sizes after
        // scaling to the screen.
        assertEquals(CoupleWithImages.ASPECTS[1], app.wallpaperOn(FLAG_LOCK)!!.aspect, 0.02f)
        // Null here shows that the LOCK_SCREEN call wrote nothing to the home screen.
        assertNull(app.wallpaperOn(FLAG_SYSTEM))
    }

    @Test
    fun twoImagesOfOneAssetAppliedInTurnGiveTwoWallpapers() {
        // The couple screen keys every image of one couple wallpaper as "couple_<id>".
        runWithMainLooper { manager.setWallpaperFromUrl(couple.urls[0], WallpaperTarget.BOTH, "couple_wp1") }
        assertEquals(CoupleWithImages.ASPECTS[0], app.wallpaperOn(FLAG_SYSTEM)!!.aspect, 0.02f)

        // The key is the same but the URL differs: the call must still apply the tall picture, so
        // both screens now read 0.5 instead of the square's 1.
        runWithMainLooper { manager.setWallpaperFromUrl(couple.urls[1], WallpaperTarget.BOTH, "couple_wp1") }
        assertEquals(CoupleWithImages.ASPECTS[1], app.wallpaperOn(FLAG_SYSTEM)!!.aspect, 0.02f)
        assertEquals(CoupleWithImages.ASPECTS[1], app.wallpaperOn(FLAG_LOCK)!!.aspect, 0.02f)
    }

    @Test
    fun imagesSetSavedOrCachedStayUsableInTheImageLoadersMemory() {
        runWithMainLooper { manager.setWallpaperFromUrl(couple.urls[0]) }
        runWithMainLooper { manager.saveWallpaperPermanently(couple.urls[1], "saved") }
        runWithMainLooper { appSingleton<WallpaperImageCache>().cacheImage(couple.urls[2]) }

        // The image loader hands the screens that show these images its copy in memory.
        val loader: ImageLoader = appSingleton()
        for (url in couple.urls) {
            // allowHardware(false) makes Coil return a software bitmap, which the cast to
            // BitmapDrawable below reads.
            val result = runWithMainLooper { loader.execute(ImageRequest.Builder(app).data(url).allowHardware(false).build()) }
            // A recycled bitmap would show that setting, saving or caching freed a bitmap the
            // loader still hands out.
            assertFalse(((result as SuccessResult).drawable as BitmapDrawable).bitmap.isRecycled)
        }
    }
}
