package de.melverel.myhandycheck.mvvm.di.module

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.room.AppDatabase
import de.melverel.myhandycheck.room.util.MigrationHelper
import javax.inject.Named
import javax.inject.Singleton

/**
 * Opens the app database and the separate debug database that RepeatedBatteryActivity records
 * into; both at schema 24 with every migration from version 1. The file names are
 * App.APP_DATABASE_NAME and App.APP_DEBUG_DATABASE_NAME.
 */
@Module
class DatabaseModule {

    @Provides
    @Singleton
    fun getDatabase(context: Context): AppDatabase = open(context, App.APP_DATABASE_NAME)

    @Provides
    @Singleton
    @Named("debug")
    fun getDebugDatabase(context: Context): AppDatabase = open(context, App.APP_DEBUG_DATABASE_NAME)

    // Blocking DAO calls are made from the main thread too (e.g. LoginViewModel.getReportId).
    private fun open(context: Context, name: String): AppDatabase =
        Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, name)
            .addMigrations(*MigrationHelper.ALL_MIGRATIONS)
            .allowMainThreadQueries()
            .build()
}
