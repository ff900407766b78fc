/*
 * Holds one image Uri's upload state: progress, completion flag, and result URL or error.
 */
package com.solritix.app.ui.couple

import android.net.Uri

data class PhotoUploadProgress(
    val uri: Uri,
    val progress: Float = 0f,
    val isComplete: Boolean = false,
    val resultUrl: String? = null,
    val error: String? = null
)
