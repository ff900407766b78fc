/*
 * Runs one full couple lifecycle across two accounts: creating, joining with the invite code,
 * sharing a collection with items, archiving an item, leaving, and dissolving. Only one app
 * instance runs at a time, so openHubAs switches user by clearing the stored session, signing in
 * and relaunching. Each step is checked by visible text, and app.store, read under its monitor,
 * confirms what the server stored. A second test checks that a short invite code is refused
 * without creating a couple.
 */
package com.solritix.app.couple

import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.data.local.SessionManager
import com.solritix.app.testing.AppRule
import com.solritix.app.testing.AppRule.Companion.WAIT
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CoupleHubTest {
    @get:Rule
    val app = AppRule()

    private val ada = "ada@example.com"
    private val ben = "ben@example.com"

    @Test
    fun aCoupleIsCreatedJoinedSharedLeftAndDissolved() {
        // Ada's id is kept to find her couple in the store; Ben's is not needed.
        val adaId = app.register(ada)
        app.register(ben)

        // Ada creates the couple and sees its invite code.
        openHubAs(ada)
        click("Create a couple")
        type("Couple name", "Us")
        click("Create")
        waitFor("Waiting for your partner to join")
        // The code is read from the store and then must appear in the UI, so both the server and
        // the screen agree on it.
        val code = synchronized(app.store) { app.store.coupleOf(adaId)!!.inviteCode }
        app.compose.onNodeWithText("Invite code: $code").assertExists()

        // Ben joins with the code typed in lower case and sees Ada.
        openHubAs(ben)
        click("Join with invite code")
        // Lower-casing the code checks that joining ignores case.
        type("Invite code", code.lowercase())
        click("Join")
        waitFor("Partner: ada")

        // Ada sees Ben, then shares a collection of movies with one rated item.
        openHubAs(ada)
        waitFor("Partner: ben")
        app.compose.onNodeWithTag("couple_tile_collections").performClick()
        app.compose.onNodeWithContentDescription("New collection").performClick()
        click("Create")
        // Clicking Create with no title must show the error and create nothing.
        waitFor("Title is required")
        // Picking Movies is what makes the stored contentType "MOVIE".
        click("🎬 Movies")
        type("Title", "Films to watch")
        click("Create")
        // The collection is listed with its type's emoji before the title.
        click("🎬 Films to watch")
        // The detail's header comes from the collections screen.
        waitFor("Films to watch")
        waitFor("Movies")
        app.compose.onNodeWithContentDescription("Add item").performClick()
        type("Title", "Arrival")
        app.compose.onNodeWithContentDescription("Rate 4").performClick()
        type("Subtitle", "Denis Villeneuve")
        type("Note", "Bring tissues")
        type("Link", "https://example.com/arrival")
        click("Add")
        // Rating 4 shows as four filled stars out of five.
        waitFor("★★★★☆")
        app.compose.onNodeWithContentDescription("Add item").performClick()
        type("Title", "Dune")
        click("Add")
        waitFor("Dune")
        synchronized(app.store) {
            assertEquals("MOVIE", app.store.collections.single().contentType)
            // items.first() is Arrival, the first item added.
            assertEquals(4, app.store.items.first().rating)
        }

        // Ben sees both, scrolls the last item clear of the "Add item" button, archives it, and leaves the couple.
        openHubAs(ben)
        waitFor("Partner: ada")
        app.compose.onNodeWithTag("couple_tile_collections").performClick()
        click("🎬 Films to watch")
        waitFor("Dune")
        // Scrolls to the second item, Dune, which is the last one.
        app.compose.onNode(hasScrollAction()).performScrollToIndex(1)
        val lastCard = app.compose.onNode(hasAnyChild(hasText("Dune"))).fetchSemanticsNode().boundsInRoot
        // The last card's bottom must sit above the "Add item" button, so the list leaves room for
        // the button instead of hiding items under it.
        assertTrue(lastCard.bottom <= app.compose.onNodeWithContentDescription("Add item").fetchSemanticsNode().boundsInRoot.top)
        // Index 1 is the options button of Dune, the second item.
        app.compose.onAllNodesWithContentDescription("Item options")[1].performClick()
        click("Archive")
        app.compose.waitUntil(WAIT) { app.compose.onAllNodes(hasText("Dune")).fetchSemanticsNodes().isEmpty() }
        // Archiving hides the item but keeps it in the store with isArchived set.
        assertTrue(synchronized(app.store) { app.store.items.single { it.title == "Dune" }.isArchived })
        app.compose.onNodeWithContentDescription("Back").performClick()
        // Two Backs go from the detail to the collections and then to the hub.
        app.compose.onNodeWithContentDescription("Back").performClick()
        click("Leave couple")
        click("Leave")
        waitFor("You are not in a couple yet")

        // Ada's hub has no partner now; she dissolves the couple and may create or join again.
        openHubAs(ada)
        // With Ben gone, Ada's couple returns to waiting for a partner.
        waitFor("Waiting for your partner to join")
        click("Dissolve couple")
        click("Dissolve")
        waitFor("Create a couple")
        app.compose.onNodeWithText("Join with invite code").assertExists()
    }

    @Test
    fun anInviteCodeShorterThanSixIsRefused() {
        openHubAs(ada)
        click("Join with invite code")
        // Five characters, one short of the six required.
        type("Invite code", "ab12c")
        click("Join")
        waitFor("Please enter a valid invite code")
        // The store has no couples, so the refusal happened before any couple was created.
        assertTrue(synchronized(app.store) { app.store.couples.isEmpty() })
    }

    /** Signs in as [email] (after whoever was signed in) and opens the hub from the Profile tab. */
    private fun openHubAs(email: String) {
        // Clears whoever was signed in, so signIn starts from no session.
        SessionManager(app.context).clearSession()
        app.signIn(email)
        app.launch()
        click("Profile")
        // The Couple Hub entry may be below the fold of the Profile list.
        app.compose.onNode(hasScrollAction()).performScrollToNode(hasText("Couple Hub"))
        click("Couple Hub")
    }

    /**
     * Matches the whole text of any node. Waiting first lets text that arrives after a server
     * reply be found.
     */
    private fun waitFor(text: String) {
        app.compose.waitUntil(WAIT) { app.compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun click(text: String) {
        waitFor(text)
        // onNodeWithText needs exactly one match, so a label shown twice fails here.
        app.compose.onNodeWithText(text).performClick()
    }

    private fun type(label: String, text: String) {
        waitFor(label)
        // Requiring a settable-text action picks the field labelled with the text over any other
        // node that shows the same words.
        app.compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text)
    }
}
