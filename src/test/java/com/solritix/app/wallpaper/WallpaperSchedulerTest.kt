/*
 * Runs the wallpaper scheduler's jobs under WorkManager's test driver and identifies the wallpaper
 * each run leaves on the home screen by its aspect ratio. Setup initialises the test WorkManager
 * with the app's configuration, then creates a couple with three pictures of distinct shapes.
 * Tests schedule through the scheduler and release one-time or periodic requests, found by tag,
 * with runOneTime or runPeriodic. They read the outcome from WorkInfo state, Robolectric's
 * wallpapers, or the app's preferences and cache.
 */
package com.solritix.app.wallpaper

import android.app.WallpaperManager
import android.app.WallpaperManager.FLAG_SYSTEM
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestDriver
import androidx.work.testing.WorkManagerTestInitHelper
import com.solritix.app.SolriTixApp
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.repository.CoupleRepository
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.appSingleton
import com.solritix.app.testing.awaitMain
import com.solritix.app.testing.runWithMainLooper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The scheduled jobs, run by WorkManager with the app's own configuration (its Hilt worker factory). */
@RunWith(AndroidJUnit4::class)
class WallpaperSchedulerTest {
    @get:Rule
    val rule = AppRule()

    private lateinit var app: SolriTixApp
    private lateinit var driver: TestDriver
    private lateinit var couple: CoupleWithImages
    private lateinit var scheduler: WallpaperScheduler
    private lateinit var repository: CoupleRepository

    @Before
    fun start() {
        app = ApplicationProvider.getApplicationContext()
        // Done before the scheduler is fetched, so every request it enqueues is held by the test
        // WorkManager and its driver.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, app.workManagerConfiguration)
        driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        couple = CoupleWithImages(rule)
        // Only screens ask for the scheduler, so the app's component holds no instance of it yet.
        scheduler = appSingleton()
        repository = appSingleton()
    }

    private fun work(tag: String): List<WorkInfo> = WorkManager.getInstance(app).getWorkInfosByTag(tag).get()

    /** Meets the constraints of the one-time request under [tag] and waits until it has finished. */
    private fun runOneTime(tag: String): WorkInfo {
        // A one-time request has no periodicityInfo; single throws if the tag holds none or
        // several.
        val id = work(tag).single { it.periodicityInfo == null }.id
        driver.setAllConstraintsMet(id)
        // Polls until the request reaches SUCCEEDED, FAILED or CANCELLED.
        awaitMain { work(tag).single { it.id == id }.state.isFinished }
        return work(tag).single { it.id == id }
    }

    /**
     * Lets the periodic request under [tag] make its first run and waits until that run has ended:
     * the test driver first moves the next run to now, and the ended run puts it a period later.
     */
    private fun runPeriodic(tag: String) {
        val before = work(tag).single { it.periodicityInfo != null }
        driver.setAllConstraintsMet(before.id)
        driver.setInitialDelayMet(before.id)
        // After the driver calls, the next run time is now, earlier than the value in before. It
        // only returns to at least that value once the run has ended and the next run is a period
        // later, so ENQUEUED alone would not prove the run happened.
        awaitMain {
            work(tag).single { it.id == before.id }
                .let { it.state == WorkInfo.State.ENQUEUED && it.nextScheduleTimeMillis >= before.nextScheduleTimeMillis }
        }
    }

    private fun homeAspect() = app.wallpaperOn(FLAG_SYSTEM)?.aspect

    private fun addWallpaper(): String = runWithMainLooper {
        (repository.addWallpaper(couple.coupleId, couple.urls[0], "Ours", images = couple.urls.drop(1)) as ApiResult.Success).data.id
    }

    @Test
    fun timeBasedRotationAppliesTheFirstImageThenTheNextOnTheNextPeriodicRun() {
        scheduler.startTimeBasedRotation(couple.coupleId, "wp1", "Ours", couple.urls, intervalMins = 60)
        // The driver releases nothing here: the test waits for some request under the rotation tag
        // to succeed on its own, which applies the first picture.
        awaitMain { work(WallpaperScheduler.TAG_ROTATION).any { it.state == WorkInfo.State.SUCCEEDED } }
        assertEquals(CoupleWithImages.ASPECTS[0], homeAspect()!!, 0.02f)

        runPeriodic(WallpaperScheduler.TAG_ROTATION)

        // The periodic run moves on to the tall picture, aspect 0.5.
        assertEquals(CoupleWithImages.ASPECTS[1], homeAspect()!!, 0.02f)
    }

    @Test
    fun coupleAutoSyncAppliesTheActiveWallpaperAndSkipsItWhenUnchanged() {
        val wallpaperId = addWallpaper()
        // The couple's active wallpaper is set on the server first, so the sync has something to
        // apply.
        runWithMainLooper { repository.setActiveWallpaper(couple.coupleId, wallpaperId, "MANUAL") }

        scheduler.enableCoupleSync(couple.coupleId)
        assertEquals(WorkInfo.State.SUCCEEDED, runOneTime(WallpaperScheduler.TAG_COUPLE_SYNC).state)
        assertEquals(CoupleWithImages.ASPECTS[0], homeAspect()!!, 0.02f)
        val wallpapers = WallpaperManager.getInstance(app)
        // The system's wallpaper id changes whenever a wallpaper is set, so an equal id after the
        // next run shows nothing was set again.
        val applied = wallpapers.getWallpaperId(FLAG_SYSTEM)

        runPeriodic(WallpaperScheduler.TAG_COUPLE_SYNC)

        assertEquals(applied, wallpapers.getWallpaperId(FLAG_SYSTEM))
    }

    /** A memory created with a linked wallpaper triggers the switch, as the memories screen does. */
    private fun createMemoryLinkedTo(wallpaperId: String) {
        scheduler.enableMemoryBasedMode(couple.coupleId)
        val memory = runWithMainLooper {
            (repository.createMemory(couple.coupleId, "PHOTO", "Our day", linkedWallpaperId = wallpaperId) as ApiResult.Success).data
        }
        // The linked wallpaper's default image comes from the server's reply, so the trigger uses
        // what the memory actually links.
        scheduler.triggerMemoryWallpaperChange(memory.linkedWallpaper!!.defaultImage!!, wallpaperId, memory.title)
    }

    @Test
    fun memoryWithALinkedWallpaperAppliesItForAPremiumUser() {
        val wallpaperId = addWallpaper()
        appSingleton<SubscriptionManager>().updateStatus(isPremiumActive = true)

        createMemoryLinkedTo(wallpaperId)

        assertEquals(WorkInfo.State.SUCCEEDED, runOneTime(WallpaperScheduler.TAG_MEMORY_TRIGGER).state)
        assertEquals(CoupleWithImages.ASPECTS[0], homeAspect()!!, 0.02f)
    }

    @Test
    fun memoryWithALinkedWallpaperIsNotAppliedForAFreeUser() {
        val wallpaperId = addWallpaper()

        createMemoryLinkedTo(wallpaperId)

        // For a user who is not premium the request ends FAILED and the home screen stays empty.
        assertEquals(WorkInfo.State.FAILED, runOneTime(WallpaperScheduler.TAG_MEMORY_TRIGGER).state)
        assertNull(app.wallpaperOn(FLAG_SYSTEM))
    }

    @Test
    fun cacheSyncStoresTheCouplesImagesAndKeepsTheRotationPoolTheUserChose() {
        val wallpaperId = addWallpaper()
        // Two of the three URLs in a different order, so finding them unchanged shows the pool was
        // not replaced by the couple's full list.
        val chosen = listOf(couple.urls[2], couple.urls[0])
        scheduler.startTimeBasedRotation(couple.coupleId, wallpaperId, "Ours", chosen, intervalMins = 60)

        assertEquals(WorkInfo.State.SUCCEEDED, runOneTime(WallpaperScheduler.TAG_CACHE_SYNC).state)

        val cache = appSingleton<WallpaperImageCache>()
        // All three pictures must be cached, not only the chosen two.
        assertTrue(couple.urls.all { cache.isCached(it) })
        assertEquals(chosen, appSingleton<WallpaperSchedulePreferences>().getWallpaperPool())
    }

    @Test
    fun switchingToMemoryBasedModeStopsTheTimeRotation() {
        scheduler.startTimeBasedRotation(couple.coupleId, "wp1", "Ours", couple.urls, intervalMins = 60)

        scheduler.enableMemoryBasedMode(couple.coupleId)

        // The periodic rotation request is still listed under its tag, now in the CANCELLED state.
        assertEquals(WorkInfo.State.CANCELLED, work(WallpaperScheduler.TAG_ROTATION).single { it.periodicityInfo != null }.state)
    }
}
