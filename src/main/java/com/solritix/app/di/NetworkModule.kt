package com.solritix.app.di

import com.solritix.app.data.remote.api.HertzApi
import com.solritix.app.data.remote.interceptor.AuthInterceptor
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /** System property that points the app at its server; the paths in HertzApi resolve under it. */
    const val BASE_URL_PROPERTY = "solritix.api.baseUrl"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/api/"

    /** The server's base URL, ending in "/": this machine unless [BASE_URL_PROPERTY] says otherwise. */
    val baseUrl: String
        get() = System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = Moshi.Builder().build()

    @Provides
    @Singleton
    fun provideOkHttpClient(authInterceptor: AuthInterceptor): OkHttpClient =
        OkHttpClient.Builder().addInterceptor(authInterceptor).build()

    @Provides
    @Singleton
    fun provideHertzApi(client: OkHttpClient, moshi: Moshi): HertzApi =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(HertzApi::class.java)
}
