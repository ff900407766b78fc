/*
 * Binds one memory to its selection callback as a no-argument function that passes that memory on
 * click.
 */
package com.solritix.app.ui.couple

import com.solritix.app.data.local.db.CachedCoupleMemoryEntity

internal class MemoryClickAction(
    private val onMemorySelected: (CachedCoupleMemoryEntity) -> Unit,
    private val memory: CachedCoupleMemoryEntity
) : () -> Unit {
    override fun invoke() = onMemorySelected(memory)
}
