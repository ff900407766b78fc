package com.solritix.app.wallpaper.engine

import android.graphics.PointF

/**
 * Estado de una capa visual
 */
data class VisualLayerState(
    val layerId: String,
    val position: PointF,
    val scale: Float,
    val rotation: Float,
    val alpha: Float,
    val isVisible: Boolean,
    val customData: Map<String, Any> = emptyMap()
)
