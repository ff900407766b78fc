/*
 * Selects which effect an AmbientEffectLayer updates and draws.
 */
package com.solritix.app.wallpaper.engine

enum class EffectType {
    PARTICLES, SNOW, RAIN, GRADIENT_SHIFT, AURORA
}
