/*
 * Binds an image URL to an apply callback; invoking it forwards that URL.
 */
package com.solritix.app.ui.couple

class WallpaperGalleryApplyAction(
    private val onApplyImage: (String) -> Unit,
    private val imageUrl: String
) : () -> Unit {

    override fun invoke() {
        onApplyImage(imageUrl)
    }
}
