/*
 * Checks the whole session life cycle against the test server. Logging in stores the hz_session
 * cookie, AuthInterceptor sends it back as a bare name=value pair, and a 401 on a later call
 * clears the session and logs the repository out. The test wires SessionManager, the interceptor
 * and AuthRepository by hand over a plain Application.
 */
package com.solritix.app.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.data.local.GuestSessionManager
import com.solritix.app.data.local.SessionManager
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.interceptor.AuthInterceptor
import com.solritix.app.data.repository.AuthRepository
import com.solritix.app.testing.FakeAndroidKeyStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class AuthSessionTest {
    private val server = TestServer()

    @After
    fun stop() = server.close()

    @Test
    fun loginKeepsTheHzSessionCookieUntilA401() = runBlocking {
        // Installed before SessionManager is built.
        FakeAndroidKeyStore.install()
        val context = ApplicationProvider.getApplicationContext<Context>()
        val session = SessionManager(context)
        // The interceptor is what adds the cookie to requests and reacts to a 401.
        val api = server.api(AuthInterceptor(session, GuestSessionManager(context)))
        val auth = AuthRepository(api, session, server.moshi)
        // The Set-Cookie header carries attributes after the value, which should not be sent back.
        server.reply(
            "POST /api/auth/login", 200,
            """{"message":"Welcome","user":{"id":"u1","email":"a@b.co","role":"CREATOR","isVerified":true}}""",
            mapOf("Set-Cookie" to "hz_session=tok123; Path=/; HttpOnly"),
        )
        // A later couple request gets a 401.
        server.reply("GET /api/couple", 401, """{"message":"Session expired"}""")

        assertTrue(auth.login("a@b.co", "secret") is ApiResult.Success)
        assertTrue(auth.isLoggedIn.value)
        assertEquals("u1", auth.currentUserId.value)
        assertTrue(auth.isCreator())

        api.getCouple()
        // Only name=value is sent back; Path and HttpOnly are dropped.
        assertEquals("hz_session=tok123", server.calls.last().headers.getFirst("Cookie"))
        // After the 401 the stored session is gone and isLoggedIn has turned false.
        assertFalse(session.hasValidSession())
        assertFalse(auth.isLoggedIn.value)
    }
}
