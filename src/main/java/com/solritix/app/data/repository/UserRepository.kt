/*
 * Fetches and updates the user's profile, downloads, favourites and notifications through
 * HertzApi, running each request inside safeApiCall with the injected Moshi instance so every
 * method returns an ApiResult. The two profile methods narrow a successful response to its account
 * and hand Error and Exception back untouched. The other three methods return the response as it
 * came. No state is kept between calls.
 */
package com.solritix.app.data.repository

import com.solritix.app.data.remote.ApiResult
import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.dto.DownloadsResponse
import com.solritix.app.data.remote.dto.FavouritesResponse
import com.solritix.app.data.remote.dto.NotificationsResponse
import com.solritix.app.data.remote.dto.UpdateProfileRequest
import com.solritix.app.data.remote.dto.UserAccount
import com.solritix.app.data.remote.safeApiCall
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

/**
 * A single shared instance is provided by injection, so all callers use the same api and moshi.
 */
@Singleton
class UserRepository @Inject constructor(
    private val api: HertzApi,
    private val moshi: Moshi
) {
    suspend fun getProfile(): ApiResult<UserAccount> {
        Timber.d("Fetching user profile")
        val result = safeApiCall(moshi) { api.getProfile() }
        // Success is rebuilt around result.data.account, while Error and Exception are returned
        // without mapping. As a when expression it must name every ApiResult case, so a new case
        // needs a branch here and in updateProfile.
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.account)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun updateProfile(
        displayName: String,
        firstName: String? = null,
        lastName: String? = null,
        pronouns: String? = null,
        headline: String? = null,
        bio: String? = null,
        phone: String? = null,
        whatsapp: String? = null,
        websiteUrl: String? = null,
        instagram: String? = null,
        location: String? = null,
        company: String? = null,
        marketingOptIn: Boolean? = null,
        productUpdates: Boolean? = null,
        smsNotifications: Boolean? = null,
        theme: String? = null
    ): ApiResult<UserAccount> {
        Timber.d("Updating user profile")
        // Only displayName must be passed; every other field defaults to null, so a caller can set
        // just the fields it is changing.
        val request = UpdateProfileRequest(
            displayName = displayName,
            firstName = firstName,
            lastName = lastName,
            pronouns = pronouns,
            headline = headline,
            bio = bio,
            phone = phone,
            whatsapp = whatsapp,
            websiteUrl = websiteUrl,
            instagram = instagram,
            location = location,
            company = company,
            marketingOptIn = marketingOptIn,
            productUpdates = productUpdates,
            smsNotifications = smsNotifications,
            theme = theme
        )
        // The request is built before safeApiCall, so the lambda only makes the call, and the
        // result is narrowed to its account as in getProfile.
        val result = safeApiCall(moshi) { api.updateProfile(request) }
        return when (result) {
            is ApiResult.Success -> ApiResult.Success(result.data.account)
            is ApiResult.Error -> result
            is ApiResult.Exception -> result
        }
    }

    suspend fun getDownloads(): ApiResult<DownloadsResponse> {
        Timber.d("Fetching user downloads")
        return safeApiCall(moshi) {
            api.getDownloads()
        }
    }

    /**
     * Both values go to the API unchecked, so a call with page 0 or pageSize -1 sends those
     * numbers as given.
     */
    suspend fun getFavourites(page: Int = 1, pageSize: Int = 20): ApiResult<FavouritesResponse> {
        Timber.d("Fetching user favourites: page=$page")
        return safeApiCall(moshi) {
            api.getFavourites(page, pageSize)
        }
    }

    suspend fun getNotifications(
        page: Int = 1,
        limit: Int = 20,
        type: String? = null
    ): ApiResult<NotificationsResponse> {
        Timber.d("Fetching notifications: page=$page, type=$type")
        // A null type is passed on as null, and limit plays the part pageSize has in
        // getFavourites.
        return safeApiCall(moshi) { api.getNotifications(page, limit, type) }
    }
}
