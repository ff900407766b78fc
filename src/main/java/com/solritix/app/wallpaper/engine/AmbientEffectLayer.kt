/*
 * Renders one of five ambient background effects as a visual layer, chosen once by effectType.
 * Particles, snow and rain keep a list of particles in a fixed 0–1000 field. update moves them and
 * draw scales them to the canvas, so update should run before each draw. Gradient shift and aurora
 * keep no particles and take their motion in draw from the wall clock. intensity scales motion,
 * size and opacity, and applyState can overwrite it and the visibility.
 */
package com.solritix.app.wallpaper.engine

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

class AmbientEffectLayer(
    override val id: String,
    override val zIndex: Int = -100,
    private val effectType: EffectType = EffectType.PARTICLES
) : VisualLayer {
    /**
     * When false, both update and draw return at once, so particles freeze and the stored screen
     * size is not refreshed.
     */
    var isVisible: Boolean = true

    private val particles = mutableListOf<Particle>()
    private var particleCount = 30
    var intensity = 1.0f
    var color = 0xFFFFFFFF.toInt()
    var secondaryColor = 0xFF00FFFF.toInt()

    /**
     * Canvas size captured on every draw; a 1080-wide canvas gives scaleX 1.08 for the 1000-unit
     * field.
     */
    private var screenWidth = 0f
    private var screenHeight = 0f

    init {
        // Gradient shift and aurora never read particles, so their list stays empty.
        if (effectType == EffectType.PARTICLES || effectType == EffectType.SNOW || effectType == EffectType.RAIN) {
            initParticles()
        }
    }

    private fun initParticles() {
        particles.clear()
        repeat(particleCount) {
            particles.add(createParticle(it, true))
        }
    }

    private fun createParticle(index: Int, randomY: Boolean = false): Particle {
        return Particle(
            Random.nextFloat() * 1000f,
            if (randomY) Random.nextFloat() * 1000f else -Random.nextFloat() * 100f,
            Random.nextFloat() * 4f + 2f,
            Random.nextFloat() * 50f + 20f,
            Random.nextFloat() * 0.5f + 0.3f,
            Random.nextFloat() * 360f
        )
    }

    override fun update(deltaTime: Float, totalTime: Float) {
        if (!isVisible) return

        when (effectType) {
            EffectType.PARTICLES -> updateParticles(deltaTime, totalTime)
            EffectType.SNOW -> updateSnow(deltaTime)
            EffectType.RAIN -> updateRain(deltaTime)
            EffectType.GRADIENT_SHIFT -> { /* Handled in draw */ }
            EffectType.AURORA -> { /* Handled in draw */ }
        }
    }

    private fun updateParticles(deltaTime: Float, totalTime: Float) {
        // Particles sway around their spot instead of falling; the offsets are per call and do not
        // use deltaTime, and alpha swings between 0.1 and 0.5.
        particles.forEach { particle ->
            particle.x += sin(particle.angle + totalTime) * 0.5f * intensity
            particle.y += cos(particle.angle + totalTime * 0.5f) * 0.3f * intensity
            particle.alpha = (0.3f + sin(particle.angle + totalTime * 2f) * 0.2f).coerceIn(0f, 1f)
        }
    }

    private fun updateSnow(deltaTime: Float) {
        particles.forEach { particle ->
            particle.y += particle.speed * deltaTime * intensity
            particle.x += sin(particle.y * 0.01f) * 0.5f

            // Past the bottom the particle restarts above the top in a new random column, so the
            // count never changes.
            if (particle.y > 1000f) {
                particle.y = -10f
                particle.x = Random.nextFloat() * 1000f
            }
        }
    }

    private fun updateRain(deltaTime: Float) {
        particles.forEach { particle ->
            particle.y += particle.speed * deltaTime * 3f * intensity
            particle.x += particle.speed * deltaTime * 0.5f

            if (particle.y > 1000f) {
                particle.y = -20f
                particle.x = Random.nextFloat() * 1000f
            }
        }
    }

    override fun draw(canvas: Canvas, paint: Paint) {
        if (!isVisible) return

        screenWidth = canvas.width.toFloat()
        screenHeight = canvas.height.toFloat()

        when (effectType) {
            EffectType.PARTICLES, EffectType.SNOW -> drawParticles(canvas, paint)
            EffectType.RAIN -> drawRain(canvas, paint)
            // Milliseconds are folded into one hour and converted to seconds, so time stays in
            // 0–3600 and keeps float precision.
            EffectType.GRADIENT_SHIFT -> drawGradientShift(canvas, paint, (System.currentTimeMillis() % 3_600_000L) / 1000f)
            EffectType.AURORA -> drawAurora(canvas, paint, (System.currentTimeMillis() % 3_600_000L) / 1000f)
        }
    }

    private fun drawParticles(canvas: Canvas, paint: Paint) {
        val scaleX = screenWidth / 1000f
        val scaleY = screenHeight / 1000f

        particles.forEach { particle ->
            paint.color = color
            paint.alpha = (particle.alpha * 255 * intensity).toInt().coerceIn(0, 255)
            // Positions are scaled to the canvas, but the radius stays in pixels.
            canvas.drawCircle(
                particle.x * scaleX,
                particle.y * scaleY,
                particle.size * intensity,
                paint
            )
        }
        // Restores full opacity on the shared paint so later layers don't inherit the last
        // particle's alpha.
        paint.alpha = 255
    }

    private fun drawRain(canvas: Canvas, paint: Paint) {
        val scaleX = screenWidth / 1000f
        val scaleY = screenHeight / 1000f

        // Uses a fixed colour literal instead of color and leaves this stroke width on the shared
        // paint.
        paint.color = 0x64C8C8FF
        paint.strokeWidth = 2f * intensity

        particles.forEach { particle ->
            val x = particle.x * scaleX
            val y = particle.y * scaleY
            val length = 10f * intensity * particle.size

            canvas.drawLine(
                x,
                y,
                x + length * 0.2f,
                y + length,
                paint
            )
        }
    }

    private fun drawGradientShift(canvas: Canvas, paint: Paint, time: Float) {
        // Hue turns 10 degrees per second; time 40 gives hue1 40 and hue2 100, and at the hourly
        // wrap 36000 is a multiple of 360, so the colour doesn't jump.
        val hue1 = (time * 10f) % 360f
        val hue2 = (hue1 + 60f) % 360f

        val color1 = Color.HSVToColor(100, floatArrayOf(hue1, 0.6f, 0.3f))
        val color2 = Color.HSVToColor(100, floatArrayOf(hue2, 0.6f, 0.4f))

        val shader = LinearGradient(
            0f, 0f, screenWidth, screenHeight,
            color1, color2,
            Shader.TileMode.CLAMP
        )
        paint.shader = shader
        canvas.drawRect(0f, 0f, screenWidth, screenHeight, paint)
        paint.shader = null
    }

    private fun drawAurora(canvas: Canvas, paint: Paint, time: Float) {
        val path = Path()

        // Bands 0, 1 and 2 sit at 20%, 35% and 50% of the height, with amplitudes 50, 80 and 110
        // px.
        for (wave in 0..2) {
            val baseY = screenHeight * (0.2f + wave * 0.15f)
            val amplitude = 50f + wave * 30f
            val frequency = 0.005f - wave * 0.001f

            path.reset()
            path.moveTo(0f, baseY)

            for (x in 0..screenWidth.toInt() step 10) {
                // The second sine makes each band's amplitude swell and flatten over time.
                val y = baseY + sin(x * frequency + time + wave) * amplitude * sin(time * 0.5f + wave) * intensity
                path.lineTo(x.toFloat(), y)
            }

            // Closing down to the bottom corners fills each band to the screen bottom.
            path.lineTo(screenWidth, screenHeight)
            path.lineTo(0f, screenHeight)
            path.close()

            val auroraHue = (120f + wave * 30f + time * 5f) % 360f
            val auroraColor = Color.HSVToColor((40 * intensity).toInt().coerceIn(0, 255), floatArrayOf(auroraHue, 0.7f, 0.8f))
            paint.color = auroraColor
            canvas.drawPath(path, paint)
        }
    }

    override fun applyState(state: VisualLayerState) {
        isVisible = state.isVisible
        // Only a Number under "intensity" is taken, e.g. Int 2 becomes 2.0f; a missing key or a
        // String keeps the current value.
        intensity = (state.customData["intensity"] as? Number)?.toFloat() ?: intensity
    }

    /**
     * Rebuilds with fresh random particles whatever the effect type; zero or a negative count
     * leaves the list empty.
     */
    fun setParticleCount(count: Int) {
        particleCount = count
        initParticles()
    }
}
