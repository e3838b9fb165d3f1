package de.melverel.myhandycheck.mvvm.di.module

import android.content.Context
import dagger.Module
import dagger.Provides
import de.melverel.analytics.Analytics
import de.melverel.analytics.AnalyticsManager
import de.melverel.myhandycheck.room.AppDatabase
import javax.inject.Singleton

/**
 * The analytics manager sends each event to Firebase, Sentry, the Interact usage upload and the
 * log.
 */
@Module
class AnalyticsModule {

    @Provides
    @Singleton
    fun getAnalyticsManager(context: Context, appDatabase: AppDatabase): AnalyticsManager =
        AnalyticsManager.Builder()
            .with(context)
            .setTypes(Analytics.Type.FIREBASE, Analytics.Type.SENTRY, Analytics.Type.INTERACT, Analytics.Type.LOG)
            .setDB(appDatabase)
            .build()
}
