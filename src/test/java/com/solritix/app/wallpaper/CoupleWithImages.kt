package com.solritix.app.wallpaper

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.net.Uri
import com.solritix.app.SolriTixApp
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.upload.MemoryPhotoUploader
import com.solritix.app.data.repository.CoupleRepository
import com.solritix.app.di.NetworkModule
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.appSingleton
import com.solritix.app.testing.runWithMainLooper
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import kotlin.math.abs
import org.robolectric.Shadows.shadowOf

/**
 * A signed-up user in a couple on the server stand-in, with [urls] of uploaded pictures whose
 * shapes tell them apart once set as wallpapers (the screen is filled keeping the aspect ratio):
 * square, tall and wide.
 */
class CoupleWithImages(rule: AppRule) {
    val coupleId: String
    val urls: List<String>

    init {
        rule.signIn()
        val app = rule.context as SolriTixApp
        coupleId = runWithMainLooper {
            (appSingleton<CoupleRepository>().createCouple("Us", null) as ApiResult.Success).data.id
        }
        val files = SHAPES.mapIndexed { i, (w, h) ->
            File(app.cacheDir, "picture$i.png").also { ImageIO.write(BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", it) }
        }
        urls = runWithMainLooper {
            appSingleton<MemoryPhotoUploader>()
                .uploadMemoryPhotos(app, coupleId, files.map { Uri.fromFile(it) }, NetworkModule.baseUrl).urls
        }
    }

    companion object {
        /** Width to height of the pictures: 1, 0.5 and 2. */
        val SHAPES = listOf(100 to 100, 100 to 200, 200 to 100)
        val ASPECTS = SHAPES.map { (w, h) -> w.toFloat() / h }
    }
}

/** The wallpaper Robolectric holds for [which] (FLAG_SYSTEM or FLAG_LOCK). */
fun SolriTixApp.wallpaperOn(which: Int): Bitmap? = shadowOf(WallpaperManager.getInstance(this)).getBitmap(which)

val Bitmap.aspect: Float get() = width.toFloat() / height

/**
 * Asserts that the colour [actual] (0xRRGGBB) is [expected] up to what decoding may change: a picture
 * read back from the app's JPEG caches, or decoded by native code rather than Java, is a few steps off.
 */
fun assertColour(expected: Int, actual: Int?) {
    val close = actual != null && (0..16 step 8).all { abs((expected shr it and 0xFF) - (actual shr it and 0xFF)) <= 12 }
    if (!close) throw AssertionError("expected colour %06x but was %s".format(expected, actual?.let { "%06x".format(it) }))
}
