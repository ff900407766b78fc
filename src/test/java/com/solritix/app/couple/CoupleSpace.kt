package com.solritix.app.couple

import com.solritix.app.testing.AppRule
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Two users in one couple on the server stand-in, made through its HTTP API as those users; the
 * app is signed in as the first, who owns the couple. [upload], [addWallpaper] and [addMemory] add
 * content as that user before the app starts.
 */
class CoupleSpace(private val app: AppRule) {
    private val client = OkHttpClient()
    private val owner: String
    val coupleId: String

    init {
        app.signIn(OWNER)
        owner = login(OWNER)
        app.register(PARTNER)
        coupleId = call(owner, "POST", "couple", JSONObject(mapOf("name" to "Us"))).getJSONObject("couple").let { couple ->
            call(login(PARTNER), "POST", "couple/join", JSONObject(mapOf("inviteCode" to couple.getString("inviteCode"))))
            couple.getString("id")
        }
    }

    /** Uploads one PNG of one solid colour per entry of [colours] (0xRRGGBB); returns their URLs. */
    fun upload(vararg colours: Int): List<String> = colours.flatMap { colour ->
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("files", "c%06x.png".format(colour), png(colour).toRequestBody("image/png".toMediaType()))
            .build()
        call(owner, "POST", "couple/$coupleId/memories/upload", body = body).getJSONArray("urls").strings()
    }

    fun addWallpaper(label: String, images: List<String>): String = call(
        owner, "POST", "couple/$coupleId/wallpapers",
        JSONObject(mapOf("imageUrl" to images.first(), "images" to JSONArray(images), "label" to label))
    ).getJSONObject("wallpaper").getString("id")

    fun addMemory(title: String, images: List<String> = emptyList()): String = call(
        owner, "POST", "couple/$coupleId/memories",
        JSONObject(mapOf("type" to "CUSTOM", "title" to title, "images" to JSONArray(images)))
    ).getJSONObject("memory").getString("id")

    private fun login(email: String): String {
        val request = Request.Builder().url(app.server.server.baseUrl + "auth/login")
            .post(JSONObject(mapOf("email" to email, "password" to AppRule.PASSWORD)).toString().toRequestBody(JSON))
            .build()
        client.newCall(request).execute().use { return it.header("Set-Cookie")!!.substringBefore(';') }
    }

    private fun call(cookie: String, method: String, path: String, json: JSONObject? = null, body: RequestBody? = null): JSONObject {
        val request = Request.Builder().url(app.server.server.baseUrl + path).header("Cookie", cookie)
            .method(method, body ?: json?.toString()?.toRequestBody(JSON))
            .build()
        client.newCall(request).execute().use { response ->
            val text = response.body!!.string()
            check(response.isSuccessful) { "$method $path: ${response.code} $text" }
            return JSONObject(text)
        }
    }

    companion object {
        const val OWNER = "ada@example.com"
        const val PARTNER = "ben@example.com"
        private val JSON = "application/json".toMediaType()

        /** A 90x160 PNG of one solid colour. */
        fun png(colour: Int): ByteArray {
            val image = BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB)
            for (x in 0 until 90) for (y in 0 until 160) image.setRGB(x, y, colour)
            return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        }

        /** [png] as a file the app can open by a file:// Uri. */
        fun pngFile(dir: File, colour: Int): File = File(dir, "c%06x.png".format(colour)).apply { writeBytes(png(colour)) }

        fun JSONArray.strings(): List<String> = (0 until length()).map { getString(it) }
    }
}
