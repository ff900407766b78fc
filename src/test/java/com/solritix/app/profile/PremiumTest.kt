/*
 * Goes from the profile to the premium plans, picks the monthly plan and pays with a phone number.
 * A too-short number shows a validation message. A number with spaces is accepted, and the screen
 * waits for confirmation. After the main looper moves three seconds ahead, the first status check
 * reports failure with a retry button. The test then checks that premium stays off and that the
 * server recorded one FAILED payment with the spaces removed from the phone.
 */
package com.solritix.app.profile

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import com.solritix.app.testing.appSingleton
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PremiumTest {
    @get:Rule
    val app = AppRule()

    private fun waitFor(matcher: SemanticsMatcher) = app.compose.waitUntil(WAIT) {
        app.compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun unpaidPaymentEndsInFailureWithRetry() {
        app.signIn()
        app.launch()
        app.compose.onNodeWithText("Profile").performClick()
        // The profile is a scrolling list, so the entry is brought into view before it is clicked.
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("Subscribe to Premium"))
        app.compose.onNodeWithText("Subscribe to Premium").performClick()

        waitFor(hasText("Premium Monthly"))
        app.compose.onNodeWithText("Premium Yearly").assertExists()
        app.compose.onNodeWithText("Premium Monthly").performClick()

        val phone = app.compose.onNode(hasSetTextAction() and hasText("M-Pesa phone number"))
        // 0712 is only four digits, too short to pass the phone check. The single payment asserted
        // at the end shows this attempt never reached the server.
        phone.performTextReplacement("0712")
        app.compose.onNodeWithText("Pay KES 299").performScrollTo().performClick()
        waitFor(hasText("Enter a valid Safaricom phone number"))
        // The snackbar covers the button until it goes.
        app.compose.waitUntil(WAIT) {
            app.compose.onAllNodes(hasText("Enter a valid Safaricom phone number")).fetchSemanticsNodes().isEmpty()
        }

        // The field accepts spaces, and the stored payment checked below holds the number without
        // them, as 0712345678.
        phone.performTextReplacement("0712 345 678")
        app.compose.onNodeWithText("Pay KES 299").performScrollTo().performClick()
        waitFor(hasText("Awaiting confirmation"))

        // The first check of the payment comes 3 s after the prompt; the stand-in answers unpaid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        waitFor(hasText("Payment failed"))
        app.compose.onNodeWithText("Try again").assertExists()

        // appSingleton returns the app's own SubscriptionManager, the one the screen updates,
        // rather than a new instance.
        assertFalse(appSingleton<SubscriptionManager>().isPremium.value)
        synchronized(app.store) {
            assertEquals(listOf("FAILED"), app.store.payments.map { it.status })
            assertEquals("0712345678", app.store.payments.single().phoneNumber)
        }
    }
}
