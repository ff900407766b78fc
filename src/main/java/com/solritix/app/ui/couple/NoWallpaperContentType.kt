/*
 * A function object that ignores its argument and always returns null.
 */
package com.solritix.app.ui.couple

internal object NoWallpaperContentType : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null
}
