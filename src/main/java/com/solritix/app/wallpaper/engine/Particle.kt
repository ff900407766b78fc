package com.solritix.app.wallpaper.engine

/**
 * One particle of AmbientEffectLayer, in its 0..1000 virtual square; angle is in degrees.
 */
data class Particle(
    var x: Float,
    var y: Float,
    val size: Float,
    val speed: Float,
    var alpha: Float,
    val angle: Float
)
