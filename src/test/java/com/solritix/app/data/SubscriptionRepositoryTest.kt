/*
 * Checks that SubscriptionRepository turns an HTTP 429 from the payment reconcile route into a
 * CooldownException result. The repository runs against a TestServer on a local port and a
 * SubscriptionManager built on the Robolectric application context.
 */
package com.solritix.app.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.repository.CooldownException
import com.solritix.app.data.repository.SubscriptionRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class SubscriptionRepositoryTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server, and stop
     * closes it afterwards.
     */
    private val server = TestServer()

    @After
    fun stop() = server.close()

    @Test
    fun a429OnReconcileIsACooldown() = runBlocking {
        val repo = SubscriptionRepository(server.api(), SubscriptionManager(ApplicationProvider.getApplicationContext()))
        // The reply must be set before the call, because a route with no reply answers 404 rather
        // than 429.
        server.reply("POST /api/subscriptions/payments/reconcile", 429, """{"message":"Slow down"}""")
        assertTrue(repo.reconcilePendingPayments().exceptionOrNull() is CooldownException)
    }
}
