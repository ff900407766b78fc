/*
 * Provides the Room database as a singleton, opened on the file hertz.db with the application
 * context. Its two DAOs are handed out from that instance. The DAO providers are unscoped, so each
 * injection calls the accessor again on the shared database.
 */
package com.solritix.app.di

import android.content.Context
import androidx.room.Room
import com.solritix.app.data.local.db.CoupleDao
import com.solritix.app.data.local.db.HertzDatabase
import com.solritix.app.data.local.db.LinkedPartnerDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): HertzDatabase =
        Room.databaseBuilder(context, HertzDatabase::class.java, "hertz.db").build()

    @Provides
    fun provideCoupleDao(database: HertzDatabase): CoupleDao = database.coupleDao()

    @Provides
    fun provideLinkedPartnerDao(database: HertzDatabase): LinkedPartnerDao = database.linkedPartnerDao()
}
