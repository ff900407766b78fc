/*
 * Opens the Shop tab and checks that the plans list shows the active buyer plans, including the
 * quarterly plan and a yearly price. It also checks that a seller plan and an inactive plan cannot
 * be scrolled to.
 */
package com.solritix.app.shop

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ShopScreenTest {
    @get:Rule
    val app = AppRule()

    @Test
    fun shopListsTheActiveBuyerPlans() {
        app.signIn()
        app.launch()
        app.compose.onNodeWithText("Shop").performClick()
        app.compose.waitUntil(WAIT) { app.compose.onAllNodesWithText("Premium Monthly").fetchSemanticsNodes().isNotEmpty() }
        val plans = app.compose.onNodeWithTag("plans")
        plans.performScrollToNode(hasText("Premium Quarterly"))
        plans.performScrollToNode(hasText("KES 2990 / year"))
        // The seller plan and the inactive plan are left out.
        for (left in listOf("Seller Pro", "Premium Weekly")) {
            // performScrollToNode throws when no item in the list matches, so a failed scroll
            // shows the plan is missing from the whole list, not just off screen.
            assertTrue(runCatching { plans.performScrollToNode(hasText(left)) }.isFailure)
        }
    }
}
