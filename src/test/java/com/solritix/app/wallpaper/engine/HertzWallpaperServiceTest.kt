/*
 * Draws one frame of the live wallpaper engine onto a bitmap and counts the shapes drawn. A
 * Robolectric shadow makes every engine return the test's surface holder. That holder's canvas
 * records drawRect and drawCircle calls, and its post count shows how many frames were sent. The
 * engine is created, given a surface size and a layer and made visible, and then the main looper
 * is idled once.
 */
package com.solritix.app.wallpaper.engine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.Surface
import android.view.SurfaceHolder
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(AndroidJUnit4::class)
@Config(shadows = [HertzWallpaperServiceTest.ShadowEngine::class])
class HertzWallpaperServiceTest {

    /** The system hands an engine its surface; here the engine's holder is the test's. */
    @Implements(WallpaperService.Engine::class)
    class ShadowEngine {
        /**
         * Replaces the engine's own holder with whatever the test stored, or null when none is
         * set.
         */
        @Implementation
        fun getSurfaceHolder(): SurfaceHolder? = holder

        companion object {
            /**
             * Kept in the companion object, so it must be set before the engine first asks for its
             * holder, and it is shared by every engine in the run.
             */
            var holder: SurfaceHolder? = null
        }
    }

    private class RecordingCanvas(bitmap: Bitmap) : Canvas(bitmap) {
        var rects = 0
        var circles = 0
        override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
            rects++
            super.drawRect(left, top, right, bottom, paint)
        }
        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
            circles++
            super.drawCircle(cx, cy, radius, paint)
        }
    }

    private class TestHolder(val canvas: Canvas) : SurfaceHolder {
        var posted = 0
        /**
         * Both lock calls hand back the same recording canvas, and posting only counts, so nothing
         * reaches a real surface.
         */
        override fun lockCanvas(): Canvas = canvas
        override fun lockCanvas(dirty: Rect?): Canvas = canvas
        override fun unlockCanvasAndPost(canvas: Canvas) { posted++ }
        /**
         * Matches the 320 by 480 bitmap and the size passed to onSurfaceChanged.
         */
        override fun getSurfaceFrame() = Rect(0, 0, 320, 480)
        override fun getSurface(): Surface? = null
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
    }

    @Test
    fun engineDrawsBackgroundLayersAndSparklesInOneFrame() {
        val canvas = RecordingCanvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888))
        val holder = TestHolder(canvas)
        ShadowEngine.holder = holder
        val service = Robolectric.buildService(HertzWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine() as HertzWallpaperService.HertzEngine
        engine.onCreate(holder)
        engine.onSurfaceChanged(holder, 0, 320, 480)
        engine.addLayer(AmbientEffectLayer("ambient"))

        engine.onVisibilityChanged(true)
        // Runs whatever the visibility change posted to the main looper; a single post afterwards
        // means one frame was drawn.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, holder.posted)
        // The gradient background, the layer's 30 particles and the 15 built-in sparkles.
        assertEquals(1, canvas.rects)
        assertEquals(30 + 15, canvas.circles)
    }
}
