package com.solritix.app.testing

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.solritix.app.MainActivity
import com.solritix.app.data.local.SessionManager
import com.solritix.stubs.StubStore
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runners.model.Statement

/**
 * The app as a person uses it here, for the job tests: the server stand-in on a free port (its
 * [store] is what it saw), the in-memory key store, and MainActivity, launched by [launch].
 * `@get:Rule val app = AppRule()`, then `app.compose` finds and clicks nodes.
 */
class AppRule : TestRule {
    val server = StubServerRule()
    val compose: ComposeTestRule = createEmptyComposeRule()
    val store: StubStore get() = server.store
    val context: Context get() = ApplicationProvider.getApplicationContext()
    private var scenario: ActivityScenario<MainActivity>? = null
    private var idling: AppIdling? = null

    override fun apply(base: Statement, description: Description): Statement {
        val app = object : Statement() {
            override fun evaluate() {
                FakeAndroidKeyStore.install()
                try {
                    base.evaluate()
                } finally {
                    scenario?.close()
                    idling?.uninstall()
                }
            }
        }
        return RuleChain.outerRule(server).around(compose).apply(app, description)
    }

    /**
     * Starts (or restarts) MainActivity. From then on, finds and clicks wait for the app's server
     * calls and Room work ([AppIdling]); the app's client is taken once the app has built it.
     */
    fun launch(): ActivityScenario<MainActivity> {
        scenario?.close()
        return ActivityScenario.launch(MainActivity::class.java).also {
            scenario = it
            if (idling == null) idling = AppIdling(appSingleton()).apply { install() }
        }
    }

    /** Registers a user at the server; returns its id. */
    fun register(email: String, password: String = PASSWORD, name: String = email.substringBefore('@')): String {
        post("auth/register", JSONObject(mapOf("name" to name, "email" to email, "password" to password, "confirmPassword" to password)))
        return synchronized(store) { store.userByEmail(email)!!.id }
    }

    /**
     * Registers [email] and signs the app in as that user, as a login does (the hz_session cookie
     * and the user kept by SessionManager). Call before [launch].
     */
    fun signIn(email: String = "ada@example.com", password: String = PASSWORD): String {
        if (synchronized(store) { store.userByEmail(email) } == null) register(email, password)
        val response = post("auth/login", JSONObject(mapOf("email" to email, "password" to password)))
        val user = JSONObject(response.second).getJSONObject("user")
        SessionManager(context).apply {
            saveSessionFromCookies(response.first)
            saveUser(user.getString("id"), user.optString("email"), user.getString("role"))
        }
        return user.getString("id")
    }

    private fun post(path: String, body: JSONObject): Pair<List<String>, String> {
        val request = Request.Builder()
            .url(server.server.baseUrl + path)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        OkHttpClient().newCall(request).execute().use { response ->
            check(response.isSuccessful) { "$path: ${response.code}" }
            return response.headers("Set-Cookie") to response.body!!.string()
        }
    }

    companion object {
        const val PASSWORD = "secret123"

        /** The one wait of the tests, in ms: generous, for a slow or loaded machine. */
        const val WAIT = 30_000L
    }
}
