/*
 * Holds one bitmap sticker as a visual layer. update animates its position, scale, rotation or
 * alpha from elapsed time, and draw maps the bitmap through a matrix centred on position.
 * applyState and getState move that state in and out as a VisualLayerState. Animations write to
 * the same fields that applyState sets, so any animation other than NONE overwrites applied values
 * on the next update.
 */
package com.solritix.app.wallpaper.engine

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.sin

/**
 * Capa de sticker individual
 * Contiene todo el estado y lógica de una sola imagen
 */
class StickerLayer(
    override val id: String,
    override val zIndex: Int = 0,
    private var bitmap: Bitmap,
    initialPosition: PointF = PointF(0f, 0f),
    initialScale: Float = 1f,
    initialRotation: Float = 0f
) : VisualLayer {

    // Estado actual
    var position: PointF = initialPosition
    var scale: Float = initialScale
    var rotation: Float = initialRotation
    var alpha: Float = 1f
    var isVisible: Boolean = true

    // Animación interna (opcional)
    var animationType: AnimationType = AnimationType.NONE
    var animationSpeed: Float = 1f

    /**
     * Reused and reset on every draw, so no Matrix is allocated per frame.
     */
    private val matrix = Matrix()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun update(deltaTime: Float, totalTime: Float) {
        when (animationType) {
            AnimationType.NONE -> {}
            AnimationType.PULSE -> {
                // With sin between -1 and 1, scale swings from 0.9 to 1.1 and alpha from 0.6 to
                // 1.0.
                scale = 1f + sin(totalTime * animationSpeed * 2f) * 0.1f
                alpha = 0.8f + sin(totalTime * animationSpeed * 3f) * 0.2f
            }
            AnimationType.ROTATE -> {
                // At speed 1 this turns 60 degrees per second, e.g. totalTime 7 gives 420 % 360 =
                // 60.
                rotation = (totalTime * animationSpeed * 60f) % 360f
            }
            AnimationType.FLOAT -> {
                val offsetY = sin(totalTime * animationSpeed) * 20f
                // The offset is scaled by deltaTime and added to the current y, so it builds up
                // frame by frame rather than being measured from a fixed base.
                position = PointF(position.x, position.y + offsetY * deltaTime)
            }
            AnimationType.BOUNCE -> {
                val bounceHeight = abs(sin(totalTime * animationSpeed * 3f)) * 30f
                val previousHeight = abs(sin((totalTime - deltaTime) * animationSpeed * 3f)) * 30f
                // Moves by the change in height since the last frame, so the sticker returns to
                // its base.
                position = PointF(position.x, position.y - (bounceHeight - previousHeight))
            }
            AnimationType.WAVE -> {
                val offsetX = sin(totalTime * animationSpeed * 2f) * 10f
                // Drifts x in the same accumulating way as FLOAT, by up to 10 units per second.
                position = PointF(position.x + offsetX * deltaTime, position.y)
            }
        }
    }

    override fun draw(canvas: Canvas, paint: Paint) {
        if (!isVisible || alpha <= 0f) return

        // Calcular centro del bitmap
        val cx = bitmap.width / 2f
        val cy = bitmap.height / 2f

        // Configurar matriz de transformación
        matrix.reset()
        // Moving the bitmap centre to the origin first makes scale and rotation pivot about that
        // centre, and the last translate puts the centre at position.
        matrix.postTranslate(-cx, -cy) // Mover al origen
        matrix.postScale(scale, scale) // Escalar
        matrix.postRotate(rotation) // Rotar
        matrix.postTranslate(position.x, position.y) // Mover a posición

        // Aplicar alpha
        this.paint.alpha = (alpha * 255).toInt().coerceIn(0, 255)

        // Dibujar
        canvas.drawBitmap(bitmap, matrix, this.paint)
    }

    override fun applyState(state: VisualLayerState) {
        position = state.position
        scale = state.scale
        rotation = state.rotation
        alpha = state.alpha
        isVisible = state.isVisible
    }

    fun setBitmap(newBitmap: Bitmap) {
        // Recycles the bitmap being replaced, so the caller must not use the old bitmap
        // afterwards.
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        bitmap = newBitmap
    }

    fun getState(): VisualLayerState {
        return VisualLayerState(
            layerId = id,
            position = position,
            scale = scale,
            rotation = rotation,
            alpha = alpha,
            isVisible = isVisible
        )
    }

    /**
     * Verificar si un punto está dentro de los límites del sticker
     */
    fun containsPoint(x: Float, y: Float): Boolean {
        // Checks an unrotated box of the scaled bitmap centred on position, e.g. a 100x60 bitmap
        // at scale 2 spans 100 either side in x and 60 in y.
        val halfWidth = (bitmap.width * scale) / 2f
        val halfHeight = (bitmap.height * scale) / 2f

        return x >= position.x - halfWidth &&
                x <= position.x + halfWidth &&
                y >= position.y - halfHeight &&
                y <= position.y + halfHeight
    }
}
