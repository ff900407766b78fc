/*
 * Runs a Retrofit call and turns every outcome into an ApiResult instead of letting it throw. A
 * 2xx response with a body becomes Success. An empty body or a non-2xx response becomes Error,
 * with the message taken from a parsed error body when possible. Any other exception becomes
 * Exception. getUserMessage then maps error codes to text for display.
 */
package com.solritix.app.data.remote

import com.solritix.app.data.remote.dto.ErrorResponse
import com.squareup.moshi.Moshi
import retrofit2.Response
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

/**
 * Safe API call wrapper that handles exceptions and converts to ApiResult
 */
suspend fun <T> safeApiCall(
    moshi: Moshi,
    call: suspend () -> Response<T>
): ApiResult<T> {
    return try {
        val response = call()
        
        Timber.d("API Response: ${response.code()} for ${response.raw().request.url}")
        
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                Timber.v("API Success: ${response.raw().request.url}")
                ApiResult.Success(body)
            } else {
                val errorMsg = "Empty response body"
                Timber.e("API Error: $errorMsg for ${response.raw().request.url}")
                ApiResult.Error(response.code(), errorMsg)
            }
        } else {
            // The error body can be read only once, so it is kept here as a string for both the
            // log and the parse.
            val errorBody = response.errorBody()?.string()
            Timber.e("API Error ${response.code()}: $errorBody for ${response.raw().request.url}")
            
            val errorMessage = errorBody?.let { body ->
                try {
                    val errorResponse = moshi.adapter(ErrorResponse::class.java).fromJson(body)
                    // Tries message first, then error, then a fixed fallback when the body parses
                    // but has neither field.
                    errorResponse?.message ?: errorResponse?.error ?: "Unknown error"
                } catch (e: Exception) {
                    Timber.w(e, "Failed to parse error response body: $body")
                    // If the body is not valid ErrorResponse JSON, the raw body text becomes the
                    // message.
                    body
                }
            } ?: "Request failed with code ${response.code()}"
            
            ApiResult.Error(response.code(), errorMessage)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that coroutine cancellation is not caught below and reported
        // as an ApiResult.Exception.
        throw e
    } catch (e: Exception) {
        Timber.e(e, "API call exception: ${e.message}")
        ApiResult.Exception(e)
    }
}

/**
 * Extension to get user-friendly error message
 */
fun ApiResult.Error.getUserMessage(): String {
    // For 409, 422 and any code not listed, the server's message is kept. Every 5xx code gets one
    // generic text.
    return when (code) {
        401 -> "Please sign in to continue"
        403 -> "You don't have permission to do this"
        404 -> "Not found"
        409 -> message // Conflict
        422 -> message // Validation error
        429 -> "Too many requests. Please wait a moment."
        in 500..599 -> "Server error. Please try again later."
        else -> message
    }
}

/**
 * The user-friendly message as a property, for callers that read it like a field. Its getter
 * is named apart from getUserMessage, which has the same JVM signature.
 */
@get:JvmName("userMessage")
val ApiResult.Error.userMessage: String get() = getUserMessage()
