package com.solritix.app.wallpaper.engine

import android.graphics.Canvas
import android.graphics.Paint

/**
 * Interfaz abstracta para capas visuales del wallpaper
 */
interface VisualLayer {
    /**
     * StickerLayer copies this into layerId, and applyState accepts any state without comparing
     * ids.
     */
    val id: String
    val zIndex: Int  // Orden de dibujado

    /**
     * Actualizar estado de la capa (posición, rotación, etc.)
     * @param deltaTime tiempo desde el último frame
     * @param totalTime tiempo total transcurrido
     */
    fun update(deltaTime: Float, totalTime: Float)

    /**
     * Dibujar la capa en el canvas
     */
    fun draw(canvas: Canvas, paint: Paint)

    /**
     * Aplicar un estado externo
     */
    fun applyState(state: VisualLayerState)
}
