package com.solritix.app.data.repository

/**
 * Exception for API errors.
 */
class ApiException(
    val statusCode: Int,
    message: String? = null
) : Exception(message ?: "API error ($statusCode)")
