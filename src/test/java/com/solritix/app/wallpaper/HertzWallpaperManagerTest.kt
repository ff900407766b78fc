package com.solritix.app.wallpaper

import android.app.WallpaperManager.FLAG_LOCK
import android.app.WallpaperManager.FLAG_SYSTEM
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.SolriTixApp
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.appSingleton
import com.solritix.app.testing.runWithMainLooper
import org.junit.Assert.assertEquals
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
        assertEquals(CoupleWithImages.ASPECTS[1], app.wallpaperOn(FLAG_LOCK)!!.aspect, 0.02f)
        assertNull(app.wallpaperOn(FLAG_SYSTEM))
    }

    @Test
    fun twoImagesOfOneAssetAppliedInTurnGiveTwoWallpapers() {
        // The couple screen keys every image of one couple wallpaper as "couple_<id>".
        runWithMainLooper { manager.setWallpaperFromUrl(couple.urls[0], WallpaperTarget.BOTH, "couple_wp1") }
        assertEquals(CoupleWithImages.ASPECTS[0], app.wallpaperOn(FLAG_SYSTEM)!!.aspect, 0.02f)

        runWithMainLooper { manager.setWallpaperFromUrl(couple.urls[1], WallpaperTarget.BOTH, "couple_wp1") }
        assertEquals(CoupleWithImages.ASPECTS[1], app.wallpaperOn(FLAG_SYSTEM)!!.aspect, 0.02f)
        assertEquals(CoupleWithImages.ASPECTS[1], app.wallpaperOn(FLAG_LOCK)!!.aspect, 0.02f)
    }
}
