package com.solritix.app.data.remote

/**
 * Custom API exception with code and message
 */
class ApiException(
    val code: Int,
    override val message: String
) : Exception(message)
