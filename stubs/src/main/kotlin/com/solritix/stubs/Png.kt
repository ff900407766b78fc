// Stand-in for the app's REST server, for runs and tests: not part of the app.
// Placeholder pictures for the seed catalogue: small PNGs of one solid shape each.
package com.solritix.stubs

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import kotlin.math.abs

internal object Png {
    const val WIDTH = 180
    const val HEIGHT = 320
    private const val GROUND = 0xF2F2F2

    /** [shape] 0 circle, 1 square, 2 triangle, 3 diamond, centred, in [rgb] on a light ground. */
    fun draw(picture: Placeholder, width: Int = WIDTH, height: Int = HEIGHT): ByteArray {
        val r = width * 0.35
        val pixels = ByteArrayOutputStream()
        DeflaterOutputStream(pixels).use { out ->
            for (y in 0 until height) {
                out.write(0) // no filter
                for (x in 0 until width) {
                    val u = (x + 0.5 - width / 2.0) / r
                    val v = (y + 0.5 - height / 2.0) / r
                    val inside = when (picture.shape) {
                        0 -> u * u + v * v <= 1
                        1 -> abs(u) <= 1 && abs(v) <= 1
                        2 -> v in -1.0..1.0 && abs(u) <= (v + 1) / 2
                        else -> abs(u) + abs(v) <= 1
                    }
                    val c = if (inside) picture.rgb else GROUND
                    out.write(c shr 16 and 0xFF); out.write(c shr 8 and 0xFF); out.write(c and 0xFF)
                }
            }
        }
        val png = ByteArrayOutputStream()
        png.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        val header = ByteArrayOutputStream()
        DataOutputStream(header).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 2, 0, 0, 0)) }
        chunk(png, "IHDR", header.toByteArray())
        chunk(png, "IDAT", pixels.toByteArray())
        chunk(png, "IEND", ByteArray(0))
        return png.toByteArray()
    }

    private fun chunk(png: ByteArrayOutputStream, type: String, data: ByteArray) {
        val out = DataOutputStream(png)
        out.writeInt(data.size)
        val typed = type.toByteArray() + data
        out.write(typed)
        out.writeInt(CRC32().apply { update(typed) }.value.toInt())
    }

    /** hue in degrees, saturation and value in 0..1, to 0xRRGGBB */
    fun hsv(h: Double, s: Double, v: Double): Int {
        val c = v * s
        val x = c * (1 - abs((h / 60) % 2 - 1))
        val (r, g, b) = when ((h / 60).toInt()) {
            0 -> Triple(c, x, 0.0); 1 -> Triple(x, c, 0.0); 2 -> Triple(0.0, c, x)
            3 -> Triple(0.0, x, c); 4 -> Triple(x, 0.0, c); else -> Triple(c, 0.0, x)
        }
        val m = v - c
        fun byte(f: Double) = ((f + m) * 255).toInt().coerceIn(0, 255)
        return (byte(r) shl 16) or (byte(g) shl 8) or byte(b)
    }
}
