package com.solritix.app.data.remote.upload

/**
 * Exception thrown when file upload fails.
 *
 * @param message Human-readable error description
 * @param cause Optional underlying cause (e.g., IOException)
 */
class UploadException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
