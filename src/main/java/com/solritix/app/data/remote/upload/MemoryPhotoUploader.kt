package com.solritix.app.data.remote.upload

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber

/**
 * Uploads photos to the backend POST /couple/:coupleId/memories/upload (multipart field name "files").
 *
 * IMPORTANT: Each image is uploaded in a SEPARATE multipart request, sequentially.
 * The caller still receives all uploaded URLs as a single flat list.
 *
 * Uploads are compressed automatically (target ≤ 4 MB). Only images > 20 MB are
 * rejected. Uses a dedicated OkHttp client with redirects disabled.
 */
@Singleton
class MemoryPhotoUploader @Inject constructor(
    private val client: OkHttpClient
) {
    companion object {
        private const val TAG = "MemoryPhotoUploader"
        const val MAX_FILES = 3
        const val TARGET_MAX_BYTES = 4L * 1024 * 1024  // 4 MB – target after compression
        const val RAW_MAX_BYTES = 20L * 1024 * 1024     // 20 MB – reject raw input above this
    }

    /** Individual upload result returned by the backend. */
    data class UploadDetail(
        val url: String,
        val publicId: String,
        val format: String,
        val sizeMB: Double
    )

    data class UploadResult(
        val urls: List<String>,
        val uploads: List<UploadDetail>
    )

    /**
     * Dedicated OkHttpClient that does NOT follow redirects, so a redirect
     * surfaces as an upload error.
     */
    private val uploadClient: OkHttpClient by lazy {
        /**
         * newBuilder keeps the injected client's settings. Only the redirect behaviour differs.
         */
        client.newBuilder()
            .followRedirects(false)
            .followSslRedirects(false)
            .build()
    }

    /**
     * Upload images to the backend memory endpoint.
     *
     * Each image is uploaded **sequentially** in its own multipart request.
     *
     * @param onProgress Callback with (uploadedBytes, totalBytes) for overall progress.
     * @throws IllegalArgumentException if images list violates limits.
     * @throws UploadException on network / server error.
     */
    suspend fun uploadMemoryPhotos(
        context: Context,
        coupleId: String,
        imageUris: List<Uri>,
        baseUrl: String,
        onProgress: (uploadedBytes: Long, totalBytes: Long) -> Unit = { _, _ -> }
    ): UploadResult = withContext(Dispatchers.IO) {
        /** Pre-compressed image ready to upload. */
        data class PreparedImage(val fileName: String, val bytes: ByteArray)

        // These require checks throw IllegalArgumentException before any image is read, unlike the
        // UploadException thrown for unreadable, oversized or failed uploads.
        require(imageUris.isNotEmpty()) { "No images selected" }
        require(imageUris.size <= MAX_FILES) { "Maximum $MAX_FILES images per upload" }
        require(coupleId.isNotBlank()) { "Couple ID must not be empty" }

        val url = "${baseUrl.trimEnd('/')}/couple/$coupleId/memories/upload"
        Timber.tag(TAG).d("Uploading ${imageUris.size} photo(s) sequentially to $url")

        // ── 1. Read, validate, and compress all images first ──────────────────
        // Validate ALL images BEFORE starting any network call.
        val prepared: MutableList<PreparedImage> = mutableListOf()
        var totalSize = 0L

        // Every image is read and compressed before the first request, so an unreadable or
        // oversized image fails the call before anything reaches the server.
        for ((index, uri) in imageUris.withIndex()) {
            val inputStream = context.contentResolver.openInputStream(uri)
                ?: throw UploadException("Cannot read image ${index + 1}: $uri")

            val rawBytes: ByteArray = inputStream.use { it.readBytes() }

            // Reject only truly massive images (> 20 MB)
            if (rawBytes.size > RAW_MAX_BYTES) {
                val sizeMB = "%.1f".format(rawBytes.size / (1024.0 * 1024.0))
                throw UploadException("Image ${index + 1} is $sizeMB MB — maximum is 20 MB.")
            }

            // Compress images above the target size (≤ 4 MB)
            val processedBytes = compressToMaxSize(rawBytes, TARGET_MAX_BYTES)

            val sizeLabel = "%.2f".format(processedBytes.size / (1024.0 * 1024.0))
            Timber.tag(TAG).d("Image ${index + 1}: ${rawBytes.size / 1024}KB -> ${processedBytes.size / 1024}KB ($sizeLabel MB)")

            // The fallback name is used only when the Uri has no path segment.
            val filename = uri.lastPathSegment ?: "photo_${index + 1}.jpg"
            prepared.add(PreparedImage(filename, processedBytes))
            totalSize += processedBytes.size
        }

        // ── 2. Upload each image individually (sequential) ────────────────────
        val allUrls = mutableListOf<String>()
        val allUploads = mutableListOf<UploadDetail>()
        var cumulativeUploaded = 0L

        for ((index, img) in prepared.withIndex()) {
            Timber.tag(TAG).d("Uploading image ${index + 1}/${prepared.size} (${img.bytes.size / 1024}KB)")

            val requestBody = img.bytes.toRequestBody("image/jpeg".toMediaType())
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("files", img.fileName, requestBody)
                .build()

            // Copied into a val so the progress lambda keeps this image's starting offset even
            // after cumulativeUploaded grows for later images.
            val baseUploaded = cumulativeUploaded
            val progressBody = ProgressRequestBody(
                multipartBody,
                img.bytes.size.toLong(),
                { uploaded, _ ->
                    // Report cumulative progress across all files
                    onProgress(baseUploaded + uploaded, totalSize)
                }
            )

            val request = Request.Builder()
                .url(url)
                .post(progressBody)
                .build()

            val response = try {
                uploadClient.newCall(request).execute()
            } catch (e: IOException) {
                throw UploadException("Network error uploading image ${index + 1}: ${e.localizedMessage}", e)
            }

            // The body can be read only once, so it is read here before the status checks that may
            // need it for the error message.
            val responseBody = response.body?.string()

            // Redirects are treated as errors
            if (response.isRedirect) {
                // This runs before the isSuccessful check because a 3xx is never successful. It
                // only occurs because uploadClient does not follow redirects.
                val location = response.header("Location")
                Timber.tag(TAG).e("Server returned redirect ${response.code} -> $location")
                throw UploadException(
                    "Upload was redirected by the server (${response.code}). " +
                    "The image may be too large. Please reduce photo size."
                )
            }

            if (!response.isSuccessful) {
                val errorMsg = when (response.code) {
                    401 -> "You are not logged in. Please sign in and try again."
                    403 -> "You are not a member of this couple."
                    405 -> "Upload not allowed (405). The server may have redirected the request."
                    413 -> "Image ${index + 1} is too large. Please reduce photo size."
                    else -> {
                        // A non-JSON body falls back to the status-code message. A JSON body
                        // without "error" yields "Upload failed".
                        responseBody?.let {
                            try {
                                JSONObject(it).optString("error", "Upload failed")
                            } catch (e: Exception) { null }
                        } ?: "Upload failed (${response.code})"
                    }
                }
                Timber.tag(TAG).e("Upload image ${index + 1} failed: $errorMsg (HTTP ${response.code})")
                throw UploadException(errorMsg)
            }

            // Parse this image's response
            if (responseBody == null) throw UploadException("Empty response for image ${index + 1}")
            val json = JSONObject(responseBody)

            // "urls" is mandatory: if it is missing, getJSONArray throws JSONException rather than
            // UploadException.
            val urlsArray = json.getJSONArray("urls")
            for (i in 0 until urlsArray.length()) {
                allUrls.add(urlsArray.getString(i))
            }

            // "uploads" is optional, so allUploads can hold fewer entries than allUrls.
            val uploadsArray = json.optJSONArray("uploads")
            if (uploadsArray != null) {
                for (i in 0 until uploadsArray.length()) {
                    val obj = uploadsArray.getJSONObject(i)
                    allUploads.add(
                        UploadDetail(
                            url = obj.getString("url"),
                            publicId = obj.getString("publicId"),
                            format = obj.getString("format"),
                            sizeMB = obj.getDouble("sizeMB")
                        )
                    )
                }
            }

            // Update cumulative progress after each image.
            cumulativeUploaded += img.bytes.size
            // Progress snaps to the end of this image, and after the last image it equals
            // totalSize, which is the sum of the compressed sizes.
            onProgress(cumulativeUploaded, totalSize)
        }

        Timber.tag(TAG).d("All ${prepared.size} image(s) uploaded successfully: ${allUrls.size} URLs")
        UploadResult(allUrls, allUploads)
    }

    /**
     * Compress a byte array so its size is at or below [maxBytes].
     *
     * Strategy:
     *  1. If already ≤ limit, return as-is.
     *  2. Decode bounds with inJustDecodeBounds.
     *  3. Downscale using inSampleSize (powers of 2), then apply the EXIF orientation.
     *  4. Try decreasing JPEG qualities (90 → 20), downscaling further if needed.
     */
    private fun compressToMaxSize(rawBytes: ByteArray, maxBytes: Long): ByteArray {
        // Images already within the limit are returned unchanged and are not re-encoded.
        if (rawBytes.size <= maxBytes) return rawBytes

        // Decode bounds only
        val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size, boundsOptions)

        var sampleSize = 1
        // Doubles until both sides are at most 3000 px. For 8000x6000: 2 gives 4000x3000, still
        // too wide, and 4 gives 2000x1500. If the bounds cannot be read, the sizes are negative
        // and sampleSize stays 1.
        while (boundsOptions.outWidth / sampleSize > 3000 ||
               boundsOptions.outHeight / sampleSize > 3000) {
            sampleSize *= 2
        }

        val decodeOptions = BitmapFactory.Options().apply {
            inSampleSize = sampleSize
        }
        // On decode failure the original bytes are returned even when they exceed maxBytes.
        var bitmap = BitmapFactory.decodeByteArray(rawBytes, 0, rawBytes.size, decodeOptions)
            ?: return rawBytes  // decoding failed – return original
        // The re-encoded JPEG carries no EXIF, so the photo's stored orientation is applied to its pixels.
        val exif = ExifInterface(ByteArrayInputStream(rawBytes))
        if (exif.rotationDegrees != 0 || exif.isFlipped) {
            val matrix = Matrix().apply {
                if (exif.isFlipped) postScale(-1f, 1f)
                postRotate(exif.rotationDegrees.toFloat())
            }
            val oriented = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (oriented !== bitmap) bitmap.recycle()
            bitmap = oriented
        }

        // Try qualities from high to low, then progressively downscale if needed
        val qualities = listOf(90, 80, 70, 60, 50, 40, 30, 20)
        var currentInSample = sampleSize

        // Outer loop: further downscale if quality alone can't reach the target
        for (pass in 0..4) {
            for (quality in qualities) {
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                val bytes = stream.toByteArray()
                if (bytes.size <= maxBytes) {
                    Timber.tag(TAG).d("Compressed: ${rawBytes.size / 1024}KB -> ${bytes.size / 1024}KB " +
                        "(quality=$quality, scale=${currentInSample}x, attempt=${pass + 1})")
                    if (!bitmap.isRecycled) bitmap.recycle()
                    return bytes
                }
            }
            // Didn't reach target – downscale more and retry
            val newWidth = bitmap.width / 2
            val newHeight = bitmap.height / 2
            // For example, 150x120 would become 75x60, so scaling stops and the final quality-20
            // encode below is used.
            if (newWidth < 100 || newHeight < 100) break  // don't go below 100px
            val scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
            // createScaledBitmap can return the same instance, and recycling it would break the
            // bitmap still in use.
            if (bitmap !== scaled) bitmap.recycle()
            bitmap = scaled
            currentInSample *= 2
        }

        // If even 20-quality can't reach the target, return whatever we have
        val stream = ByteArrayOutputStream()
        // The result of this last encode is returned even if it remains above maxBytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, stream)
        if (!bitmap.isRecycled) bitmap.recycle()
        Timber.tag(TAG).w("Compression exhausted: ${rawBytes.size / 1024}KB -> ${stream.size() / 1024}KB " +
            "(may still exceed limit)")
        return stream.toByteArray()
    }
}
