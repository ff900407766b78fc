/*
 * Runs a live wallpaper whose engine redraws on a main-thread timer while visible. A runnable
 * draws a frame and reposts itself every 33 ms, or 66 ms in low-power mode. Each frame measures
 * elapsed wall-clock time, locks the canvas and clears it to black. It then paints the background
 * bitmap or a gradient, and after that every layer sorted by zIndex, each updated just before it
 * draws, all sharing one Paint. Built-in drifting dots go last. Visibility and surface callbacks
 * start and stop the loop.
 */
package com.solritix.app.wallpaper.engine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder
import dagger.hilt.android.AndroidEntryPoint
import kotlin.math.sin

@AndroidEntryPoint(WallpaperService::class)
class HertzWallpaperService : Hilt_HertzWallpaperService() {

    override fun onCreateEngine(): Engine {
        return HertzEngine()
    }

    inner class HertzEngine : Engine() {
        private val handler = Handler(Looper.getMainLooper())
        private val visualLayers = mutableListOf<VisualLayer>()
        private var lastFrameTime = 0L
        private var isVisible = false
        private var lowPowerMode = false
        private var frameRate = 30
        private val animationSpeed = 0.016f

        private var backgroundBitmap: Bitmap? = null
        private var surfaceWidth = 0
        private var surfaceHeight = 0
        private var animationTime = 0f

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        private val drawRunnable = object : Runnable {
            override fun run() {
                // The runnable reposts only while visible, so clearing isVisible ends the chain
                // after the current run.
                if (isVisible) {
                    drawFrame()
                    // 1000 / 30 gives 33 ms; the low-power interval is fixed at 66 ms, about 15
                    // frames per second.
                    val interval = if (lowPowerMode) 66L else (1000L / frameRate)
                    handler.postDelayed(this, interval)
                }
            }
        }

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            setTouchEventsEnabled(true)
        }

        override fun onDestroy() {
            super.onDestroy()
            // Callbacks are removed first so no frame draws with the recycled bitmap.
            handler.removeCallbacks(drawRunnable)
            backgroundBitmap?.recycle()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            isVisible = visible
            if (visible) {
                // Zeroing this makes the first frame after showing use deltaTime 0, so time spent
                // hidden doesn't jump the animation.
                lastFrameTime = 0L
                handler.post(drawRunnable)
            } else {
                handler.removeCallbacks(drawRunnable)
            }
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            surfaceWidth = width
            surfaceHeight = height

            // An existing bitmap is rescaled to the new size, and the old one is recycled only
            // after the scaled one exists.
            backgroundBitmap?.let {
                if (it.width != width || it.height != height) {
                    val scaled = Bitmap.createScaledBitmap(it, width, height, true)
                    backgroundBitmap?.recycle()
                    backgroundBitmap = scaled
                }
            }
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
        }

        override fun onSurfaceDestroyed(holder: SurfaceHolder) {
            super.onSurfaceDestroyed(holder)
            // Also clears the flag so a runnable already running won't repost.
            isVisible = false
            handler.removeCallbacks(drawRunnable)
        }

        private fun drawFrame() {
            val currentTime = System.currentTimeMillis()
            // Frames at 1000 and 1033 ms give 0.033 s; the first frame gives 0.
            val deltaTime = if (lastFrameTime > 0) {
                (currentTime - lastFrameTime) / 1000f
            } else {
                0f
            }
            lastFrameTime = currentTime
            animationTime += deltaTime

            // Time still advances when there is no holder, but nothing is drawn.
            val holder = surfaceHolder ?: return
            var canvas: Canvas? = null

            try {
                // lockCanvas can return null when the surface isn't ready; unlocking happens only
                // for a canvas that was locked.
                canvas = holder.lockCanvas()
                if (canvas != null) {
                    drawToCanvas(canvas, deltaTime)
                }
            } finally {
                canvas?.let {
                    try {
                        holder.unlockCanvasAndPost(it)
                    } catch (e: Exception) {
                        // Surface may be invalid
                    }
                }
            }
        }

        private fun drawToCanvas(canvas: Canvas, deltaTime: Float) {
            canvas.drawColor(Color.BLACK)

            backgroundBitmap?.let { bitmap ->
                canvas.drawBitmap(bitmap, 0f, 0f, null)
            } ?: run {
                drawGradientBackground(canvas)
            }

            // Ascending zIndex, so lower layers draw first and end up underneath; sorting builds a
            // new list each frame.
            val sortedLayers = visualLayers.sortedBy { it.zIndex }
            sortedLayers.forEach { layer ->
                layer.update(deltaTime, animationTime)
                layer.draw(canvas, paint)
            }

            // Drawn after all layers, so these dots sit on top.
            drawAmbientEffects(canvas)
        }

        private fun drawGradientBackground(canvas: Canvas) {
            val shader = LinearGradient(
                0f, 0f, 0f, surfaceHeight.toFloat(),
                intArrayOf(
                    Color.parseColor("#1a1a2e"),
                    Color.parseColor("#16213e"),
                    Color.parseColor("#0f3460")
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            paint.shader = shader
            canvas.drawRect(0f, 0f, surfaceWidth.toFloat(), surfaceHeight.toFloat(), paint)
            // Clearing the shader stops later draws on the shared paint from being painted with
            // the gradient.
            paint.shader = null
        }

        private fun drawAmbientEffects(canvas: Canvas) {
            val particleCount = if (lowPowerMode) 5 else 15
            for (i in 0 until particleCount) {
                // A fixed step per index, wrapped by the surface size, spreads the dots; with
                // width 1080, i = 10 gives 1375 % 1080 = 295.
                val x = (i * 137.5f % surfaceWidth)
                val y = (i * 89.3f % surfaceHeight)
                val offsetX = sin(animationTime * 0.5f + i) * 20f
                val offsetY = sin(animationTime * 0.3f + i * 0.5f) * 30f

                val px = x + offsetX
                val py = y + offsetY
                // Size swings between 1 and 3 px; alpha between 0.1 and 0.3, i.e. 25 to 76 of 255.
                val size = 2f + sin(animationTime * 0.8f + i) * 1f
                val alpha = (0.2f + sin(animationTime + i * 0.7f) * 0.1f).coerceIn(0f, 1f)

                paint.color = Color.WHITE
                paint.alpha = (alpha * 255).toInt()
                canvas.drawCircle(px, py, size, paint)
            }
            // Restores full opacity for the next frame's first user of the paint.
            paint.alpha = 255
        }

        fun setBackground(bitmap: Bitmap) {
            backgroundBitmap?.recycle()
            // Scales to the surface when its size is known, otherwise stores a copy at the source
            // size; the source config must be non-null.
            backgroundBitmap = if (surfaceWidth > 0 && surfaceHeight > 0) {
                Bitmap.createScaledBitmap(bitmap, surfaceWidth, surfaceHeight, true)
            } else {
                bitmap.copy(bitmap.config!!, false)
            }
        }

        fun addLayer(layer: VisualLayer) {
            visualLayers.add(layer)
        }

        fun removeLayer(layerId: String) {
            // Removes every layer with that id, since addLayer accepts duplicates.
            visualLayers.removeAll { it.id == layerId }
        }

        fun updateLayerState(layerId: String, state: VisualLayerState) {
            // Only the first layer with that id receives the state.
            visualLayers.find { it.id == layerId }?.applyState(state)
        }

        fun setLowPowerMode(enabled: Boolean) {
            lowPowerMode = enabled
            // Besides the interval, low-power mode cuts the built-in dots from 15 to 5, starting
            // on the next frame.
            frameRate = if (enabled) 15 else 30
        }

        fun clearLayers() {
            visualLayers.clear()
        }
    }
}
