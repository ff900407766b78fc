/*
 * Declares the backend routes the app calls, as a Retrofit interface in which each method maps to
 * one endpoint relative to the configured base URL. Retrofit builds each request from the
 * annotations. Path arguments fill the {placeholders}, @Query arguments become the query string,
 * and @Body objects are serialized by the converter the Retrofit instance was built with. Each
 * method is a suspend function returning Response<T>, so a non-2xx status arrives as an
 * unsuccessful Response rather than an exception, while a network failure is thrown. Callers must
 * check isSuccessful before reading body().
 */
package com.solritix.app.data.remote.api

import com.solritix.app.data.model.AssetDetailResponse
import com.solritix.app.data.remote.dto.AccountResponse
import com.solritix.app.data.remote.dto.ActiveContentResponse
import com.solritix.app.data.remote.dto.ActiveWallpaperResponse
import com.solritix.app.data.remote.dto.AddCoupleCollectionItemRequest
import com.solritix.app.data.remote.dto.AddCoupleCollectionItemResponse
import com.solritix.app.data.remote.dto.AddCoupleWallpaperRequest
import com.solritix.app.data.remote.dto.AddCoupleWallpaperResponse
import com.solritix.app.data.remote.dto.AssetsResponse
import com.solritix.app.data.remote.dto.CollectionsResponse
import com.solritix.app.data.remote.dto.CoupleAuditResponse
import com.solritix.app.data.remote.dto.CoupleCollectionDetailResponse
import com.solritix.app.data.remote.dto.CoupleCollectionItemDetailResponse
import com.solritix.app.data.remote.dto.CoupleCollectionItemsResponse
import com.solritix.app.data.remote.dto.CoupleCollectionsResponse
import com.solritix.app.data.remote.dto.CoupleMemoriesResponse
import com.solritix.app.data.remote.dto.CoupleMemoryDetailResponse
import com.solritix.app.data.remote.dto.CoupleResponse
import com.solritix.app.data.remote.dto.CoupleWallpaperDetailResponse
import com.solritix.app.data.remote.dto.CoupleWallpapersResponse
import com.solritix.app.data.remote.dto.CreateCoupleCollectionRequest
import com.solritix.app.data.remote.dto.CreateCoupleCollectionResponse
import com.solritix.app.data.remote.dto.CreateCoupleMemoryRequest
import com.solritix.app.data.remote.dto.CreateCoupleMemoryResponse
import com.solritix.app.data.remote.dto.CreateCoupleRequest
import com.solritix.app.data.remote.dto.CreateCoupleResponse
import com.solritix.app.data.remote.dto.CreateSubscriptionRequest
import com.solritix.app.data.remote.dto.CreateSubscriptionResponse
import com.solritix.app.data.remote.dto.CreatorAssetsResponse
import com.solritix.app.data.remote.dto.CreatorProfileByUsernameResponse
import com.solritix.app.data.remote.dto.CreatorProfileResponse
import com.solritix.app.data.remote.dto.CreatorsResponse
import com.solritix.app.data.remote.dto.DissolveCoupleResponse
import com.solritix.app.data.remote.dto.DownloadsResponse
import com.solritix.app.data.remote.dto.ExitCoupleResponse
import com.solritix.app.data.remote.dto.FavouritesResponse
import com.solritix.app.data.remote.dto.FeaturedResponse
import com.solritix.app.data.remote.dto.ForgotPasswordRequest
import com.solritix.app.data.remote.dto.GuestTrackRequest
import com.solritix.app.data.remote.dto.GuestTrackResponse
import com.solritix.app.data.remote.dto.JoinCoupleRequest
import com.solritix.app.data.remote.dto.JoinCoupleResponse
import com.solritix.app.data.remote.dto.LoginRequest
import com.solritix.app.data.remote.dto.LoginResponse
import com.solritix.app.data.remote.dto.MessageResponse
import com.solritix.app.data.remote.dto.NotificationsResponse
import com.solritix.app.data.remote.dto.PaymentListResponse
import com.solritix.app.data.remote.dto.PostProductCommentRequest
import com.solritix.app.data.remote.dto.PostProductCommentResponse
import com.solritix.app.data.remote.dto.ProductCommentsResponse
import com.solritix.app.data.remote.dto.ProductDetailResponse
import com.solritix.app.data.remote.dto.ProductFavouriteStatusResponse
import com.solritix.app.data.remote.dto.ProductLikeStatusResponse
import com.solritix.app.data.remote.dto.ProductToggleFavouriteResponse
import com.solritix.app.data.remote.dto.ProductToggleLikeResponse
import com.solritix.app.data.remote.dto.ProductsResponse
import com.solritix.app.data.remote.dto.ReconcileResponse
import com.solritix.app.data.remote.dto.RegisterRequest
import com.solritix.app.data.remote.dto.RegisterResponse
import com.solritix.app.data.remote.dto.ResetPasswordRequest
import com.solritix.app.data.remote.dto.SetActiveContentRequest
import com.solritix.app.data.remote.dto.SetActiveContentResponse
import com.solritix.app.data.remote.dto.SetActiveWallpaperRequest
import com.solritix.app.data.remote.dto.SetActiveWallpaperResponse
import com.solritix.app.data.remote.dto.SubscriptionPlansResponse
import com.solritix.app.data.remote.dto.SubscriptionStatusResponse
import com.solritix.app.data.remote.dto.SubscriptionsResponse
import com.solritix.app.data.remote.dto.TrendingResponse
import com.solritix.app.data.remote.dto.UpdateCoupleCollectionItemRequest
import com.solritix.app.data.remote.dto.UpdateCoupleCollectionRequest
import com.solritix.app.data.remote.dto.UpdateCoupleMemoryRequest
import com.solritix.app.data.remote.dto.UpdateCoupleWallpaperRequest
import com.solritix.app.data.remote.dto.UpdateProfileRequest
import com.solritix.app.data.remote.dto.VerifyEmailRequest
import com.solritix.app.data.remote.dto.VerifyPaymentRequest
import com.solritix.app.data.remote.dto.VerifyPaymentResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit appends them to the base URL's own path. With a base
 * ending in /api/, login becomes /api/auth/login, whereas a leading slash would discard the /api
 * part. No method takes a header parameter, so nothing here adds credentials per call.
 */
interface HertzApi {
    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequest): Response<RegisterResponse>

    /**
     * verifyEmail, forgotPassword and resetPassword share the generic MessageResponse with the
     * like, favourite, download and delete routes below. Their outcome therefore rests mainly on
     * the status code.
     */
    @POST("auth/verify")
    suspend fun verifyEmail(@Body request: VerifyEmailRequest): Response<MessageResponse>

    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @POST("auth/forgot-password")
    suspend fun forgotPassword(@Body request: ForgotPasswordRequest): Response<MessageResponse>

    @POST("auth/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): Response<MessageResponse>

    @POST("auth/logout")
    suspend fun logout(): Response<MessageResponse>

    @GET("dashboard/profile")
    suspend fun getProfile(): Response<AccountResponse>

    /**
     * Uses the same path as getProfile, with PUT instead of GET, and is typed with the same
     * AccountResponse. The update's reply has the same shape as a fresh read.
     */
    @PUT("dashboard/profile")
    suspend fun updateProfile(@Body request: UpdateProfileRequest): Response<AccountResponse>

    @GET("subscriptions/status")
    suspend fun getSubscriptionStatus(): Response<SubscriptionStatusResponse>

    /**
     * Both flags are non-null and default to false, and Retrofit sends Booleans through toString.
     * A call with no arguments therefore still sends sellerOnly=false&includeInactive=false rather
     * than omitting them.
     */
    @GET("subscriptions/plans")
    suspend fun getSubscriptionPlans(
        @Query("sellerOnly") sellerOnly: Boolean = false,
        @Query("includeInactive") includeInactive: Boolean = false
    ): Response<SubscriptionPlansResponse>

    @GET("subscriptions/payments")
    suspend fun getSubscriptionPayments(
        @Query("status") status: String? = null,
        @Query("limit") limit: Int = 20
    ): Response<PaymentListResponse>

    /**
     * Takes no arguments and sends an empty POST body; only the path and the caller's session
     * distinguish one call from another.
     */
    @POST("subscriptions/payments/reconcile")
    suspend fun reconcilePayments(): Response<ReconcileResponse>

    @GET("subscriptions")
    suspend fun getUserSubscriptions(): Response<SubscriptionsResponse>

    @POST("subscriptions")
    suspend fun createSubscription(@Body request: CreateSubscriptionRequest): Response<CreateSubscriptionResponse>

    /**
     * Shares the subscriptions/payments prefix with the list and reconcile routes. The three
     * differ only in HTTP method and final segment.
     */
    @POST("subscriptions/payments/verify")
    suspend fun verifyPayment(@Body request: VerifyPaymentRequest): Response<VerifyPaymentResponse>

    @POST("guest/track")
    suspend fun trackGuestActivity(@Body request: GuestTrackRequest): Response<GuestTrackResponse>

    /**
     * Eight of the ten parameters are nullable, and each left null is left out of the URL. sortBy
     * defaults to "recent" but is nullable, so passing null explicitly removes sortBy from the
     * request instead of sending the default. page=1 and limit=20 are always sent. tags goes out
     * as one tags parameter carrying a single string, not as repeated keys.
     */
    @GET("assets")
    suspend fun getAssets(
        @Query("query") query: String? = null,
        @Query("category") category: String? = null,
        @Query("accessLevel") accessLevel: String? = null,
        @Query("creatorId") creatorId: String? = null,
        @Query("creatorUsername") creatorUsername: String? = null,
        @Query("tags") tags: String? = null,
        @Query("isNsfw") isNsfw: Boolean? = null,
        @Query("sortBy") sortBy: String? = "recent",
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<AssetsResponse>

    @GET("assets/{assetId}")
    suspend fun getAssetDetail(@Path("assetId") assetId: String): Response<AssetDetailResponse>

    /**
     * Assets use a POST/DELETE pair on one path: POST adds the like, DELETE removes it. The caller
     * must pick the direction itself, unlike the product like and favourite routes further down.
     */
    @POST("assets/{assetId}/like")
    suspend fun likeAsset(@Path("assetId") assetId: String): Response<MessageResponse>

    @DELETE("assets/{assetId}/like")
    suspend fun unlikeAsset(@Path("assetId") assetId: String): Response<MessageResponse>

    /**
     * Favourites follow the same POST-to-add, DELETE-to-remove pairing as likes, on their own
     * favourite path.
     */
    @POST("assets/{assetId}/favourite")
    suspend fun favouriteAsset(@Path("assetId") assetId: String): Response<MessageResponse>

    @DELETE("assets/{assetId}/favourite")
    suspend fun unfavouriteAsset(@Path("assetId") assetId: String): Response<MessageResponse>

    /**
     * Both download routes post with no body and convert the reply into MessageResponse. They do
     * not return file content themselves. Assets are keyed by id, products by slug.
     */
    @POST("assets/{assetId}/download")
    suspend fun downloadAsset(@Path("assetId") assetId: String): Response<MessageResponse>

    @POST("products/{slug}/download")
    suspend fun downloadProduct(@Path("slug") slug: String): Response<MessageResponse>

    /**
     * sortBy defaults to "popular" here and in getCreators, while getAssets defaults to "recent".
     * Null filters are omitted as above.
     */
    @GET("collections")
    suspend fun getCollections(
        @Query("query") query: String? = null,
        @Query("creatorId") creatorId: String? = null,
        @Query("type") type: String? = null,
        @Query("sortBy") sortBy: String? = "popular",
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<CollectionsResponse>

    /**
     * isVerified is a nullable Boolean. Null leaves the filter out entirely, while false sends
     * isVerified=false, so the two are different requests.
     */
    @GET("creators")
    suspend fun getCreators(
        @Query("query") query: String? = null,
        @Query("tier") tier: String? = null,
        @Query("isVerified") isVerified: Boolean? = null,
        @Query("sortBy") sortBy: String? = "popular",
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<CreatorsResponse>

    /**
     * Keyed by username, not id, and encoded as a single path segment.
     */
    @GET("creators/{username}")
    suspend fun getCreatorByUsername(@Path("username") username: String): Response<CreatorProfileByUsernameResponse>

    /**
     * Pages with page and limit only, and offers no sort or filter parameters.
     */
    @GET("creators/{username}/assets")
    suspend fun getCreatorAssets(
        @Path("username") username: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<CreatorAssetsResponse>

    /**
     * Takes no identifier, unlike creators/{username}. Its path prefix is the singular creator.
     */
    @GET("creator/profile")
    suspend fun getCreatorProfile(): Response<CreatorProfileResponse>

    /**
     * Defaults give type=all&limit=10, with category omitted. getFeatured takes a String as its
     * second parameter where this one takes an Int, so named arguments avoid mixing the two up.
     */
    @GET("trending")
    suspend fun getTrending(
        @Query("type") type: String? = "all",
        @Query("limit") limit: Int = 10,
        @Query("category") category: String? = null
    ): Response<TrendingResponse>

    @GET("featured")
    suspend fun getFeatured(
        @Query("type") type: String? = "all",
        @Query("section") section: String? = null,
        @Query("limit") limit: Int = 10
    ): Response<FeaturedResponse>

    /**
     * Products use different query keys from assets: the Kotlin search argument is sent as q, and
     * sorting as sort rather than sortBy. The default page size is 12, not 20.
     */
    @GET("products")
    suspend fun getProducts(
        @Query("q") search: String? = null,
        @Query("category") category: String? = null,
        @Query("sort") sort: String? = "recent",
        @Query("priceRange") priceRange: String? = null,
        @Query("downloadType") downloadType: String? = null,
        @Query("tags") tags: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 12
    ): Response<ProductsResponse>

    @GET("products/{slug}")
    suspend fun getProductDetail(@Path("slug") slug: String): Response<ProductDetailResponse>

    /**
     * Takes no page or limit, so the whole comment list for the slug comes back in one request.
     */
    @GET("products/{slug}/comments")
    suspend fun getProductComments(@Path("slug") slug: String): Response<ProductCommentsResponse>

    /**
     * The comment body is serialized from PostProductCommentRequest, and the slug picks the
     * product.
     */
    @POST("products/{slug}/comments")
    suspend fun postProductComment(
        @Path("slug") slug: String,
        @Body request: PostProductCommentRequest
    ): Response<PostProductCommentResponse>

    /**
     * Status is read with GET and changed with POST on the same likes path.
     */
    @GET("products/{slug}/likes")
    suspend fun getProductLikeStatus(@Path("slug") slug: String): Response<ProductLikeStatusResponse>

    /**
     * No DELETE counterpart exists for products, so removing a like also goes through this same
     * POST. The current state can be checked first with getProductLikeStatus.
     */
    @POST("products/{slug}/likes")
    suspend fun toggleProductLike(@Path("slug") slug: String): Response<ProductToggleLikeResponse>

    @GET("products/{slug}/favourites")
    suspend fun getProductFavouriteStatus(@Path("slug") slug: String): Response<ProductFavouriteStatusResponse>

    /**
     * Mirrors the like pair: favourite state is read by GET and changed by POST on one path, with
     * no DELETE.
     */
    @POST("products/{slug}/favourites")
    suspend fun toggleProductFavourite(@Path("slug") slug: String): Response<ProductToggleFavouriteResponse>

    /**
     * This route names its page-size key pageSize, while the others use limit. Passing a
     * limit-style value here must go to pageSize.
     */
    @GET("me/favourites")
    suspend fun getFavourites(
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Response<FavouritesResponse>

    /**
     * Takes no paging parameters.
     */
    @GET("me/downloads")
    suspend fun getDownloads(): Response<DownloadsResponse>

    /**
     * type is omitted when null, so the defaults request page 1 with 20 items of every type.
     */
    @GET("me/notifications")
    suspend fun getNotifications(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("type") type: String? = null
    ): Response<NotificationsResponse>

    /**
     * Sends its arguments as query parameters on a DELETE, with no body. deleteAll is non-null and
     * always sent. The defaults produce DELETE me/notifications?deleteAll=false with no ids. ids
     * is one string value.
     */
    @DELETE("me/notifications")
    suspend fun deleteNotifications(
        @Query("ids") ids: String? = null,
        @Query("deleteAll") deleteAll: Boolean = false
    ): Response<MessageResponse>

    // ── Couple ──────────────────────────────────────────────────────────

    @GET("couple")
    suspend fun getCouple(): Response<CoupleResponse>

    /**
     * These account-level couple routes, together with getCouple, carry no coupleId in the path.
     * Create and join send a body, while exit and dissolve post an empty one.
     */
    @POST("couple")
    suspend fun createCouple(@Body request: CreateCoupleRequest): Response<CreateCoupleResponse>

    @POST("couple/join")
    suspend fun joinCouple(@Body request: JoinCoupleRequest): Response<JoinCoupleResponse>

    @POST("couple/exit")
    suspend fun exitCouple(): Response<ExitCoupleResponse>

    @POST("couple/dissolve")
    suspend fun dissolveCouple(): Response<DissolveCoupleResponse>

    /**
     * This is the first route needing a coupleId; every later route also takes one as its first
     * path segment. Paging defaults to page 1, limit 20.
     */
    @GET("couple/{coupleId}/audit")
    suspend fun getCoupleAudit(
        @Path("coupleId") coupleId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<CoupleAuditResponse>

    // ── Couple Content ──────────────────────────────────────────────────

    @GET("couple/{coupleId}/wallpapers")
    suspend fun getCoupleWallpapers(
        @Path("coupleId") coupleId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("isPremium") isPremium: Boolean? = null,
        @Query("sort") sort: String? = "recent"
    ): Response<CoupleWallpapersResponse>

    /**
     * Addresses a single wallpaper by two encoded path segments, couple then wallpaper.
     */
    @GET("couple/{coupleId}/wallpapers/{wallpaperId}")
    suspend fun getCoupleWallpaper(
        @Path("coupleId") coupleId: String,
        @Path("wallpaperId") wallpaperId: String
    ): Response<CoupleWallpaperDetailResponse>

    /**
     * Adds with POST to the collection path. Updates below use PATCH on the item path and reply
     * with the same detail type as the single-wallpaper GET.
     */
    @POST("couple/{coupleId}/wallpapers")
    suspend fun addCoupleWallpaper(
        @Path("coupleId") coupleId: String,
        @Body request: AddCoupleWallpaperRequest
    ): Response<AddCoupleWallpaperResponse>

    @PATCH("couple/{coupleId}/wallpapers/{wallpaperId}")
    suspend fun updateCoupleWallpaper(
        @Path("coupleId") coupleId: String,
        @Path("wallpaperId") wallpaperId: String,
        @Body request: UpdateCoupleWallpaperRequest
    ): Response<CoupleWallpaperDetailResponse>

    /**
     * Although named archive, this sends an HTTP DELETE. The reply is only a MessageResponse, so
     * no updated wallpaper is returned.
     */
    @DELETE("couple/{coupleId}/wallpapers/{wallpaperId}")
    suspend fun archiveCoupleWallpaper(
        @Path("coupleId") coupleId: String,
        @Path("wallpaperId") wallpaperId: String
    ): Response<MessageResponse>

    /**
     * Active wallpaper state lives at couple/{coupleId}/active and is replaced with PUT. This path
     * is separate from active-content at the end of the interface.
     */
    @GET("couple/{coupleId}/active")
    suspend fun getActiveWallpaper(@Path("coupleId") coupleId: String): Response<ActiveWallpaperResponse>

    @PUT("couple/{coupleId}/active")
    suspend fun setActiveWallpaper(
        @Path("coupleId") coupleId: String,
        @Body request: SetActiveWallpaperRequest
    ): Response<SetActiveWallpaperResponse>

    /**
     * Unlike the wallpaper list, memories are listed with no paging, filter or sort parameters.
     */
    @GET("couple/{coupleId}/memories")
    suspend fun getCoupleMemories(@Path("coupleId") coupleId: String): Response<CoupleMemoriesResponse>

    @GET("couple/{coupleId}/memories/{memoryId}")
    suspend fun getCoupleMemory(
        @Path("coupleId") coupleId: String,
        @Path("memoryId") memoryId: String
    ): Response<CoupleMemoryDetailResponse>

    @POST("couple/{coupleId}/memories")
    suspend fun createCoupleMemory(
        @Path("coupleId") coupleId: String,
        @Body request: CreateCoupleMemoryRequest
    ): Response<CreateCoupleMemoryResponse>

    /**
     * Partial update by PATCH. It returns the same CoupleMemoryDetailResponse as getCoupleMemory.
     */
    @PATCH("couple/{coupleId}/memories/{memoryId}")
    suspend fun updateCoupleMemory(
        @Path("coupleId") coupleId: String,
        @Path("memoryId") memoryId: String,
        @Body request: UpdateCoupleMemoryRequest
    ): Response<CoupleMemoryDetailResponse>

    /**
     * Named delete while the wallpaper, collection and item removals are named archive. All four
     * send the same HTTP DELETE.
     */
    @DELETE("couple/{coupleId}/memories/{memoryId}")
    suspend fun deleteCoupleMemory(
        @Path("coupleId") coupleId: String,
        @Path("memoryId") memoryId: String
    ): Response<MessageResponse>

    /**
     * Collections follow the memory pattern: an unpaged list, a detail GET, POST to create, and
     * PATCH to update.
     */
    @GET("couple/{coupleId}/collections")
    suspend fun getCoupleCollections(@Path("coupleId") coupleId: String): Response<CoupleCollectionsResponse>

    @GET("couple/{coupleId}/collections/{collectionId}")
    suspend fun getCoupleCollection(
        @Path("coupleId") coupleId: String,
        @Path("collectionId") collectionId: String
    ): Response<CoupleCollectionDetailResponse>

    @POST("couple/{coupleId}/collections")
    suspend fun createCoupleCollection(
        @Path("coupleId") coupleId: String,
        @Body request: CreateCoupleCollectionRequest
    ): Response<CreateCoupleCollectionResponse>

    @PATCH("couple/{coupleId}/collections/{collectionId}")
    suspend fun updateCoupleCollection(
        @Path("coupleId") coupleId: String,
        @Path("collectionId") collectionId: String,
        @Body request: UpdateCoupleCollectionRequest
    ): Response<CoupleCollectionDetailResponse>

    /**
     * An HTTP DELETE on the collection path, replying with MessageResponse only.
     */
    @DELETE("couple/{coupleId}/collections/{collectionId}")
    suspend fun archiveCoupleCollection(
        @Path("coupleId") coupleId: String,
        @Path("collectionId") collectionId: String
    ): Response<MessageResponse>

    /**
     * Items nest under both coupleId and collectionId, so both must be supplied for every item
     * route. Each id is encoded as its own segment.
     */
    @GET("couple/{coupleId}/collections/{collectionId}/items")
    suspend fun getCoupleCollectionItems(
        @Path("coupleId") coupleId: String,
        @Path("collectionId") collectionId: String
    ): Response<CoupleCollectionItemsResponse>

    /**
     * Needs three ids in the order couple, collection, item, matching the path template.
     */
    @GET("couple/{coupleId}/collections/{collectionId}/items/{itemId}")
    suspend fun getCoupleCollectionItem(
        @Path("coupleId") coupleId: String,
        @Path("collectionId") collectionId: String,
        @Path("itemId") itemId: String
    ): Response<CoupleCollectionItemDetailResponse>

    /**
     * Posts the new item body to the collection's items path. Its reply type differs from the
     * detail type used by the item GET and PATCH.
     */
    @POST("couple/{coupleId}/collections/{collectionId}/items")
    suspend fun addCoupleCollectionItem(
        @Path("coupleId") coupleId: String,
        @Path("collectionId") collectionId: String,
        @Body request: AddCoupleCollectionItemRequest
    ): Response<AddCoupleCollectionItemResponse>

    /**
     * Partial update by PATCH with all three path ids. It replies with the same
     * CoupleCollectionItemDetailResponse as the single-item GET.
     */
    @PATCH("couple/{coupleId}/collections/{collectionId}/items/{itemId}")
    suspend fun updateCoupleCollectionItem(
        @Path("coupleId") coupleId: String,
        @Path("collectionId") collectionId: String,
        @Path("itemId") itemId: String,
        @Body request: UpdateCoupleCollectionItemRequest
    ): Response<CoupleCollectionItemDetailResponse>

    /**
     * Like the other archive routes, this is an HTTP DELETE whose reply is a MessageResponse.
     */
    @DELETE("couple/{coupleId}/collections/{collectionId}/items/{itemId}")
    suspend fun archiveCoupleCollectionItem(
        @Path("coupleId") coupleId: String,
        @Path("collectionId") collectionId: String,
        @Path("itemId") itemId: String
    ): Response<MessageResponse>

    /**
     * Reads from couple/{coupleId}/active-content, a path separate from the active wallpaper route
     * above, with its own response type.
     */
    @GET("couple/{coupleId}/active-content")
    suspend fun getActiveContent(@Path("coupleId") coupleId: String): Response<ActiveContentResponse>

    /**
     * Replaces the active content with PUT. Request and response types are distinct from the
     * active-wallpaper pair.
     */
    @PUT("couple/{coupleId}/active-content")
    suspend fun setActiveContent(
        @Path("coupleId") coupleId: String,
        @Body request: SetActiveContentRequest
    ): Response<SetActiveContentResponse>
}
