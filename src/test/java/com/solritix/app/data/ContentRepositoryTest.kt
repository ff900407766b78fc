/*
 * Tests ContentRepository against the test server's canned replies. The feed test merges one asset
 * page and one product page, in which an asset and a product share an id. It checks which one
 * survives, the newest-first order, field mapping, paging flags and the category sent to each
 * endpoint. The second test shows that an asset lookup gets a 404 where a product detail succeeds
 * for the same slug.
 */
package com.solritix.app.data

import com.solritix.app.data.model.DisplayItem
import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.repository.ContentRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ContentRepositoryTest {
    private val server = TestServer()
    private val repo = ContentRepository(server.api(), server.moshi)

    /**
     * The JSON object is left unclosed; each caller appends the closing brace.
     */
    private fun product(id: String, createdAt: String) = """{"id":"$id","slug":"$id","title":"Sunset Pack",
        "category":"wallpaper","price":"KES 50","priceValueKES":50.0,"description":null,"tags":[],"likes":3,
        "downloads":9,"createdAt":"$createdAt","previewImage":"https://img/$id.jpg","isFree":false,
        "images":["https://img/$id-1.jpg"],"downloadType":null,"requiresPremium":true,"lipiaEligible":false,
        "isNsfw":false,"isSpoiler":false,"requiresAgeConfirmation":false"""

    @After
    fun stop() = server.close()

    @Test
    fun theFeedMergesAssetsAndProductsNewestFirst() = runBlocking {
        // A single asset, a1, created 2024-01-01.
        server.reply("GET /api/assets", 200, """{"items":[{"id":"a1","title":"Dunes","slug":"dunes",
            "description":null,"tags":["sand"],"category":"WALLPAPER","thumbnailUrl":"https://img/a1.jpg",
            "previewUrl":null,"format":"jpg","width":null,"height":null,"accessLevel":"FREE","priceKES":null,
            "isNsfw":false,"isSpoiler":false,"requiresAgeConfirm":false,"downloadCount":1,"likeCount":2,
            "publishedAt":null,"createdAt":"2024-01-01","creator":{"id":"cr1","displayName":"Ann","username":"ann",
            "bio":null,"avatarUrl":null,"coverImageUrl":null,"tier":"PRO","isVerified":true,"websiteUrl":null,
            "twitterHandle":null,"instagramHandle":null,"tiktokHandle":null,"youtubeChannel":null,"totalDownloads":0,
            "totalLikes":0,"totalFollowers":0,"totalAssets":1,"acceptsCommissions":false,"commissionInfo":null}}],
            "pagination":{"page":1,"total":1,"totalPages":1,"hasMore":false}}""")
        // The products are p1 (2024-02-01) and a1 (2024-03-01), so a1 appears both as an asset and
        // as a product.
        server.reply("GET /api/products", 200, """{"items":[${product("p1", "2024-02-01")}},
            ${product("a1", "2024-03-01")}}],"total":2,
            "pagination":{"page":1,"pageSize":12,"totalPages":3,"hasNextPage":true,"hasPreviousPage":false}}""")

        // The a1 product gives way to the a1 asset dated 2024-01-01, so p1 at 2024-02-01 is newer
        // and comes first.
        val page = repo.getCombinedContentPaginated(category = "wallpaper")

        // The asset wins over the product with its id; the rest is ordered by createdAt, newest first.
        assertEquals(listOf("p1", "a1"), page.items.map { it.id })
        val (product, asset) = page.items
        assertEquals(DisplayItem.ItemSource.ASSET, asset.source)
        assertEquals("Ann", asset.creatorName)
        assertTrue(asset.isCreatorVerified && asset.isFree)
        assertEquals("KES 50", product.priceDisplay)
        assertTrue(product.requiresPremium)
        assertEquals("https://img/p1.jpg", product.imageUrl)
        // hasMore and totalPages match the products' pagination (hasNextPage, 3 pages), though the
        // assets reported no more.
        assertTrue(page.hasMore)
        assertEquals(3, page.totalPages)
        // Assets are queried with the category uppercased and products with it as passed.
        assertTrue(server.calls.single { it.route == "GET /api/assets" }.query!!.contains("category=WALLPAPER"))
        assertTrue(server.calls.single { it.route == "GET /api/products" }.query!!.contains("category=wallpaper"))
    }

    @Test
    fun anAssetThatIsNotFoundIsThereAsAProduct() = runBlocking {
        // Only the product detail route gets a reply.
        server.reply("GET /api/products/sunset", 200, """{"product":${product("sunset", "2024-02-01")},
            "type":"WALLPAPER","features":[],"favourites":0,"comments":0}}""")
        // The stand-in answers 404 for the asset, which is what sends the detail screen to the product.
        assertEquals(404, (repo.getAssetDetail("sunset") as ApiResult.Error).code)
        assertEquals("Sunset Pack", (repo.getProductDetail("sunset") as ApiResult.Success).data.product.title)
    }
}
