/*
 * Tests CoupleRepository with the test server in front and an in-memory Room database behind it.
 * fetchCoupleWithContent answers GET couple, then waits on the DAO flows, because the wallpapers,
 * memories and collections load in the background after fetchCouple returns. The tests cover what
 * gets cached, a 404 or null couple meaning no couple, uppercasing of invite codes, exit clearing
 * every cached table and pending mutations, and the expiry of pending mutations older than a day.
 */
package com.solritix.app.data

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.solritix.app.data.local.SubscriptionManager
import com.solritix.app.data.local.db.HertzDatabase
import com.solritix.app.data.local.db.OfflineMutationEntity
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.repository.CoupleRepository
import com.solritix.app.testing.AppRule.Companion.WAIT
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class CoupleRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = TestServer()
    private val db = Room.inMemoryDatabaseBuilder(context, HertzDatabase::class.java).build()
    private val dao = db.coupleDao()
    private val repo = CoupleRepository(server.api(), dao, SubscriptionManager(context), server.moshi)

    /**
     * Couple c1 with invite code ABC123 and one owner member, u1.
     */
    private val couple = """{"id":"c1","name":"Us","status":"ACTIVE","inviteCode":"ABC123",
        "createdAt":"2024-01-01","members":[{"id":"m1","role":"OWNER","status":"ACTIVE",
        "joinedAt":"2024-01-01","user":{"id":"u1","email":null,"profile":null}}]}"""

    @After
    fun close() {
        db.close()
        server.close()
    }

    /** GET couple answers c1, whose wallpapers, memories and collections land in the cache. */
    private suspend fun fetchCoupleWithContent() {
        server.reply("GET /api/couple", 200, """{"couple":$couple}""")
        server.reply("GET /api/couple/c1/wallpapers", 200,
            """{"wallpapers":[{"id":"w1","createdAt":"2024-01-02","defaultImage":"https://img/w1.jpg"}]}""")
        server.reply("GET /api/couple/c1/memories", 200,
            """{"memories":[{"id":"me1","coupleId":"c1","type":"PHOTO","title":"Trip","memoryDate":"2024-02-01","createdAt":"2024-02-01"}]}""")
        server.reply("GET /api/couple/c1/collections", 200,
            """{"collections":[{"id":"col1","coupleId":"c1","contentType":"MOVIES","title":"Films","isArchived":false,"createdAt":"2024-03-01"}]}""")
        assertEquals("c1", (repo.fetchCouple() as ApiResult.Success).data?.id)
        // The content is fetched in the background after fetchCouple returns.
        withTimeout(WAIT) {
            // first suspends until the flow emits a non-empty list, and the enclosing withTimeout
            // bounds the whole wait.
            repo.observeWallpapers("c1").first { it.isNotEmpty() }
            repo.observeMemories("c1").first { it.isNotEmpty() }
            repo.observeCollections("c1").first { it.isNotEmpty() }
        }
    }

    @Test
    fun fetchCoupleCachesTheCoupleAndItsContentThroughCoupleDao() = runBlocking {
        fetchCoupleWithContent()
        // The !! fails the test if nothing was cached.
        val cached = repo.observeCouple().first()!!
        assertEquals("ABC123", cached.inviteCode)
        // Members are cached as one JSON string, so the check looks for the user id inside it.
        assertTrue(cached.membersJson.contains("\"u1\""))
        assertEquals("https://img/w1.jpg", repo.observeWallpapers("c1").first().single().imageUrl)
        assertEquals("2024-02-01", repo.observeMemories("c1").first().single().memoryDate)
        assertEquals("Films", repo.observeCollections("c1").first().single().title)
    }

    @Test
    fun a404OrANullCoupleMeansNoCouple() = runBlocking {
        // The stand-in answers 404 to GET couple: the error the couple screen shows as "no couple".
        assertEquals(404, (repo.fetchCouple() as ApiResult.Error).code)
        fetchCoupleWithContent()
        // A later successful reply with a null couple must also clear the couple cached by the
        // fetch above.
        server.reply("GET /api/couple", 200, """{"couple":null}""")
        assertNull((repo.fetchCouple() as ApiResult.Success).data)
        assertNull(repo.getCachedCouple())
    }

    @Test
    fun inviteCodesAreSentUppercased() = runBlocking {
        server.reply("POST /api/couple/join", 200, """{"couple":$couple,"membership":
            {"id":"m2","role":"MEMBER","status":"ACTIVE","joinedAt":"2024-01-02","user":{"id":"u2","email":null,"profile":null}}}""")
        // Passed in lowercase; the body check below shows it was sent uppercase.
        assertTrue(repo.joinCouple("abc123") is ApiResult.Success)
        assertTrue(server.calls.single { it.route == "POST /api/couple/join" }.body.contains("\"inviteCode\":\"ABC123\""))
    }

    @Test
    fun exitClearsTheCachedCoupleWithItsContent() = runBlocking {
        fetchCoupleWithContent()
        server.reply("GET /api/couple/c1/collections/col1/items", 200,
            """{"items":[{"id":"i1","collectionId":"col1","title":"Heat","isArchived":false,"position":0,"createdAt":"2024-03-02"}]}""")
        // Items are cached too, so exit has to clear them along with the rest.
        repo.fetchCollectionItems("c1", "col1")
        // A pending mutation, which exit must also remove.
        repo.queueOfflineMutation("c1", "couple/c1/memories", "POST", null)
        server.reply("POST /api/couple/exit", 200, """{"message":"You left the couple"}""")

        assertEquals("You left the couple", (repo.exitCouple() as ApiResult.Success).data)
        assertNull(repo.getCachedCouple())
        assertTrue(repo.observeWallpapers("c1").first().isEmpty())
        assertTrue(repo.observeMemories("c1").first().isEmpty())
        assertTrue(repo.observeCollections("c1").first().isEmpty())
        assertTrue(repo.observeCollectionItems("col1").first().isEmpty())
        // No pending mutations remain after exit.
        assertEquals(0, repo.observePendingMutationCount().first())
    }

    @Test
    fun cleanupExpiresOnlyPendingMutationsOlderThanADay() = runBlocking {
        repo.queueOfflineMutation("c1", "couple/c1/memories", "POST", null)
        // 2 × 86,400,000 ms, which is two days.
        val twoDaysAgo = System.currentTimeMillis() - 2 * 86_400_000L
        // Inserted directly through the DAO so its createdAt can be set in the past while its
        // status stays PENDING.
        dao.insertMutation(OfflineMutationEntity("old", "c1", "couple/c1/wallpapers", "POST", null, "PENDING", createdAt = twoDaysAgo))
        repo.cleanupMutations()
        // Only the mutation just queued survives; the two-day-old one was expired.
        assertEquals("couple/c1/memories", dao.getPendingMutations().single().endpoint)
    }
}
