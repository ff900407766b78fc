package com.solritix.app.testing

import com.solritix.stubs.StubServer
import com.solritix.stubs.StubStore
import org.junit.rules.ExternalResource

/**
 * Test helper: starts the server stand-in (stubs/, not the app's real server) on a free port and
 * points the app's base-URL setting, the System property solritix.api.baseUrl, at it; afterwards
 * clears the property and stops the server. [store] is what the server saw. Order it before any
 * rule that starts the app: `@get:Rule(order = 0) val server = StubServerRule()`.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer
        private set

    val store: StubStore get() = server.store

    override fun before() {
        server = StubServer().start()
        System.setProperty(BASE_URL_PROPERTY, server.baseUrl)
    }

    override fun after() {
        System.clearProperty(BASE_URL_PROPERTY)
        server.stop()
    }

    companion object {
        const val BASE_URL_PROPERTY = "solritix.api.baseUrl"
    }
}
