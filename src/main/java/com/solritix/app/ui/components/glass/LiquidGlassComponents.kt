/*
 * Draws glass-styled Compose pieces: a card, a button, an orb and a full-screen backdrop, all
 * colored from HertzTheme.glassColors. Each composable starts its own infinite transition and
 * reads the animated floats inside a drawBehind or Canvas lambda, so the motion only repaints and
 * does not rebuild layout. The backdrop places several orbs, moves each with its own transition,
 * and turns off the orb's own pulse. No state passes between these composables beyond the theme
 * colors.
 */
package com.solritix.app.ui.components.glass

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solritix.app.ui.theme.HertzTheme
import kotlin.math.cos
import kotlin.math.sin

/**
 * Paints three layers behind the content: a rotating three-stop gradient, a translucent glass wash
 * and a drifting radial highlight. A 1dp gradient border is drawn on top. When animateGradient is
 * false the gradient stays at 45 degrees, but the transition keeps ticking.
 */
@Composable
fun LiquidGlassCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 24.dp,
    animateGradient: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    val glassColors = HertzTheme.glassColors
    // One shape serves both the clip and the border, so the outline follows the clipped edge
    // exactly.
    val shape = RoundedCornerShape(cornerRadius)

    // Animated gradient angle for "liquid" flow effect
    val infiniteTransition = rememberInfiniteTransition(label = "liquid")
    // Goes from 0 to 360 at constant speed over 20 s and then restarts. 360 and 0 give the same
    // direction, so the restart shows no jump.
    val gradientAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(20000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "gradientAngle"
    )

    // Subtle shimmer animation
    val shimmerOffset by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(3000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "highlight"
    )

    // The clip comes before drawBehind, so the gradient and the highlight circle stay inside the
    // rounded corners. The border is drawn afterwards, over the edge.
    Box(
        modifier = modifier
            .clip(shape)
            // Background gradient (liquid effect)
            .drawBehind {
                // Reading the animated values here, inside the draw lambda, means each frame only
                // reruns this drawing.
                val angle = if (animateGradient) gradientAngle else 45f
                val angleRad = Math.toRadians(angle.toDouble())

                // Start and end are mirror points on an ellipse around the center, with half-axes
                // of half the width and half the height. On a 200x100 box at angle 0, start is
                // (200,50) and end is (0,50), which gives a right-to-left gradient. At 90 degrees
                // they become (100,100) and (100,0).
                val startX = size.width / 2 + (size.width * cos(angleRad)).toFloat() / 2
                val startY = size.height / 2 + (size.height * sin(angleRad)).toFloat() / 2
                val endX = size.width / 2 - (size.width * cos(angleRad)).toFloat() / 2
                val endY = size.height / 2 - (size.height * sin(angleRad)).toFloat() / 2

                // Main gradient
                drawRoundRect(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            glassColors.liquidGradientStart,
                            glassColors.liquidGradientMiddle,
                            glassColors.liquidGradientEnd
                        ),
                        start = Offset(startX, startY),
                        end = Offset(endX, endY)
                    ),
                    cornerRadius = CornerRadius(cornerRadius.toPx())
                )

                // Glass overlay
                drawRoundRect(
                    color = glassColors.liquidGlass,
                    cornerRadius = CornerRadius(cornerRadius.toPx())
                )

                // Shimmer highlight
                val shimmerX = size.width * shimmerOffset
                // The highlight's center moves across the full width, 20% of the way down, eased
                // back and forth every 3 s. Its radius is 40% of the width. On a 300px-wide card
                // at offset 0.5 it sits at x=150 with radius 120.
                drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(
                            glassColors.liquidGlassHighlight,
                            Color.Transparent
                        ),
                        center = Offset(shimmerX, size.height * 0.2f),
                        radius = size.width * 0.4f
                    )
                )
            }
            // Glass border
            .border(
                width = 1.dp,
                brush = Brush.linearGradient(
                    colors = listOf(
                        glassColors.liquidGlassHighlight.copy(alpha = 0.5f),
                        glassColors.liquidGlassEdge,
                        glassColors.liquidGlassHighlight.copy(alpha = 0.3f)
                    )
                ),
                shape = shape
            )
    ) {
        // The content is composed above every drawBehind layer and inside the same clip.
        content()
    }
}

/**
 * A Material3 Button with the primary color at 80% alpha. A diagonal shimmer band is drawn behind
 * it and a two-stop gradient border around its 16dp rounded shape.
 */
@Composable
fun LiquidGlassButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    val glassColors = HertzTheme.glassColors
    val shape = RoundedCornerShape(16.dp)

    val infiniteTransition = rememberInfiniteTransition(label = "buttonLiquid")
    // Runs from -1 to 2, so the band's center travels from one width left of the button to two
    // widths right. The stripe therefore enters, crosses and leaves completely before the 2.5 s
    // restart.
    val shimmer by infiniteTransition.animateFloat(
        initialValue = -1f,
        targetValue = 2f,
        animationSpec = infiniteRepeatable(
            animation = tween(2500, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer"
    )

    Button(
        onClick = onClick,
        modifier = modifier
            .drawBehind {
                // Shimmer effect
                val shimmerWidth = size.width * 0.3f
                // With a width of 200, the band is 60px either side of x, and x sweeps from -200
                // to 400. The stripe is only visible while x is between about -60 and 260.
                val x = shimmer * size.width

                // The gradient runs from (x-0.3w, 0) to (x+0.3w, height), so the stripe is
                // slanted. drawRect fills the whole area, but beyond the gradient ends the default
                // clamp repeats the transparent end colors, leaving only the band visible.
                drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color.Transparent,
                            glassColors.liquidGlassHighlight.copy(alpha = 0.3f),
                            Color.Transparent
                        ),
                        start = Offset(x - shimmerWidth, 0f),
                        end = Offset(x + shimmerWidth, size.height)
                    )
                )
            }
            .border(
                width = 1.dp,
                brush = Brush.linearGradient(
                    colors = listOf(
                        glassColors.liquidGlassHighlight.copy(alpha = 0.6f),
                        glassColors.liquidGlassEdge
                    )
                ),
                shape = shape
            ),
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f),
            contentColor = MaterialTheme.colorScheme.onPrimary
        ),
        content = content
    )
}

/**
 * Draws a sphere on a square Canvas in four passes: a wide outer glow, the body gradient, an
 * up-left highlight and a thin sweep-gradient rim.
 */
@Composable
fun LiquidGlassOrb(
    modifier: Modifier = Modifier,
    size: Dp = 80.dp,
    animate: Boolean = true
) {
    val glassColors = HertzTheme.glassColors

    val infiniteTransition = rememberInfiniteTransition(label = "orb")
    // Pulses between 95% and 105% of the base radius, 2 s each way. It takes effect only when
    // animate is true.
    val scale by infiniteTransition.animateFloat(
        initialValue = 0.95f,
        targetValue = 1.05f,
        animationSpec = infiniteRepeatable(
            animation = tween(2000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "scale"
    )

    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(10000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation"
    )

    Canvas(
        modifier = modifier.size(size)
    ) {
        // this.size is the canvas size in pixels. Plain size would refer to the Dp parameter,
        // which shadows it here.
        val center = Offset(this.size.width / 2, this.size.height / 2)
        // An 80dp orb at density 2 is 160px across, so the base radius is 80px. At scale 1.05 it
        // becomes 84px, and the glow pass (1.5x) reaches 126px, past the canvas square.
        val radius = this.size.minDimension / 2 * (if (animate) scale else 1f)

        // Outer glow
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    glassColors.liquidGradientStart.copy(alpha = 0.3f),
                    Color.Transparent
                ),
                center = center,
                radius = radius * 1.5f
            )
        )

        // Main orb
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    glassColors.liquidGlass,
                    glassColors.liquidGradientMiddle.copy(alpha = 0.5f),
                    glassColors.liquidGlassEdge
                ),
                center = center,
                radius = radius
            )
        )

        // Inner highlight
        val highlightOffset = Offset(
            center.x - radius * 0.3f,
            center.y - radius * 0.3f
        )
        // The highlight is centered 0.3 radius up and left of the middle with half the radius,
        // which gives a light spot on the upper-left.
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(
                    glassColors.liquidGlassHighlight,
                    Color.Transparent
                ),
                center = highlightOffset,
                radius = radius * 0.5f
            )
        )

        // Highlight ring
        val ringBrush = Brush.sweepGradient(
            colors = listOf(
                glassColors.liquidGlassHighlight.copy(alpha = 0.6f),
                Color.Transparent,
                glassColors.liquidGlassHighlight.copy(alpha = 0.3f),
                Color.Transparent
            ),
            center = center
        )

        // The 2dp stroke is centered on the radius, so half of it falls outside the body circle.
        drawCircle(
            brush = ringBrush,
            radius = radius,
            style = Stroke(width = 2.dp.toPx())
        )
    }
}

/**
 * Fills the available space with the theme background and floats orbCount orbs over it. A count of
 * zero or less draws only the background.
 */
@Composable
fun LiquidGlassBackground(
    modifier: Modifier = Modifier,
    orbCount: Int = 3
) {
    val glassColors = HertzTheme.glassColors

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        // Floating orbs
        repeat(orbCount) { index ->
            val infiniteTransition = rememberInfiniteTransition(label = "bg_orb_$index")
            // Each orb gets its own transition, and durations grow with index so the orbs drift
            // out of step. Index 0 moves 0-50dp on x over 4 s and 0-30dp on y over 3 s. Index 2
            // takes 6 s and 4.6 s.
            val offsetX by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 50f,
                animationSpec = infiniteRepeatable(
                    animation = tween(4000 + index * 1000, easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "offsetX_$index"
            )
            val offsetY by infiniteTransition.animateFloat(
                initialValue = 0f,
                targetValue = 30f,
                animationSpec = infiniteRepeatable(
                    animation = tween(3000 + index * 800, easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Reverse
                ),
                label = "offsetY_$index"
            )

            // Anchors cycle through top-start, center-end and bottom-start every three orbs. The
            // base offset and size grow with index. Index 1, for example, sits at center-end, is
            // pushed 40-90dp right and 60-90dp down, and is 130dp wide. animate=false keeps each
            // orb at its full radius, so only the drift moves it.
            LiquidGlassOrb(
                modifier = Modifier
                    .align(
                        when (index % 3) {
                            0 -> Alignment.TopStart
                            1 -> Alignment.CenterEnd
                            else -> Alignment.BottomStart
                        }
                    )
                    .offset(x = offsetX.dp + (index * 40).dp, y = offsetY.dp + (index * 60).dp),
                size = (100 + index * 30).dp,
                animate = false
            )
        }
    }
}
