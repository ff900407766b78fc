package com.solritix.app.ui.couple

/** Toggles the selection of a single image by its URL. */
internal class MemoryImageSelectorToggleAction(
    private val onToggleImage: Function1<String, Unit>,
    private val image: SelectableImage,
) : Function0<Unit> {

    override fun invoke() {
        // Reports only the image URL, so callers identify images by URL.
        onToggleImage.invoke(image.url)
    }
}
