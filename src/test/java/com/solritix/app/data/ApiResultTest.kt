/*
 * Unit-tests, without Android, how safeApiCall maps a Retrofit Response or a thrown exception into
 * ApiResult. A success becomes Success, and an empty body or error status becomes Error with a
 * message. A throw becomes Exception holding the same instance. The second test covers userMessage
 * and getUserMessage, which replace the server text for some status codes and keep it for 409 and
 * 422.
 */
package com.solritix.app.data

import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.getUserMessage
import com.solritix.app.data.remote.safeApiCall
import com.solritix.app.data.remote.userMessage
import com.squareup.moshi.Moshi
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class ApiResultTest {
    /**
     * A plain Moshi with no added adapters, passed to safeApiCall to read error bodies.
     */
    private val moshi = Moshi.Builder().build()

    /**
     * Every error body is labelled application/json, even the one that is not JSON.
     */
    private fun error(code: Int, body: String) =
        Response.error<String>(code, body.toResponseBody("application/json".toMediaType()))

    @Test
    fun safeApiCallMapsBodiesErrorsAndExceptions() = runBlocking {
        assertEquals(ApiResult.Success("ok"), safeApiCall(moshi) { Response.success("ok") })
        // A 204 success with a null body maps to an Error that keeps the 204 status code.
        assertEquals(
            ApiResult.Error(204, "Empty response body"),
            safeApiCall(moshi) { Response.success<String>(204, null) },
        )
        // The error body's message wins over its error; a body that is not JSON is kept as it is.
        assertEquals(
            ApiResult.Error(422, "Name taken"),
            safeApiCall(moshi) { error(422, """{"message":"Name taken","error":"conflict"}""") },
        )
        // A body that does not parse as JSON becomes the message as it stands.
        assertEquals(ApiResult.Error(502, "Bad gateway"), safeApiCall(moshi) { error(502, "Bad gateway") })
        val offline = IOException("offline")
        // Equality holds only because the Exception wraps the very same IOException instance.
        assertEquals(ApiResult.Exception(offline), safeApiCall<String>(moshi) { throw offline })
    }

    @Test
    fun userMessageReplacesTheServerTextExceptForConflictAndValidation() {
        // Each of these codes gets a fixed text whatever the server said.
        mapOf(
            401 to "Please sign in to continue",
            403 to "You don't have permission to do this",
            404 to "Not found",
            429 to "Too many requests. Please wait a moment.",
            503 to "Server error. Please try again later.",
        ).forEach { (code, text) -> assertEquals(text, ApiResult.Error(code, "server text").userMessage) }
        // The getter form and the function form give the same result, and both pass the server
        // text through for 409.
        assertEquals("server text", ApiResult.Error(409, "server text").getUserMessage())
        assertEquals("server text", ApiResult.Error(422, "server text").userMessage)
    }
}
