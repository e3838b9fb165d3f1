/*
 * Provides objects tied to the App. App and Context are the same instance, and preferences come
 * from the App's default file. TimeHelper, DiagnosticsModel and Diagnostics are built from that
 * context, and Diagnostics takes the model. Every provider is @Singleton, so all holders of
 * Diagnostics share one model.
 */
package de.melverel.myhandycheck.mvvm.di.module

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.DiagnosticsModel
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.utils.TimeHelper
import javax.inject.Singleton

/**
 * Application-wide objects: the App itself as context, its default preferences, and the
 * diagnostics engine built on the configured model.
 */
@Module
class ApplicationModule(private val app: App) {

    @Provides
    @Singleton
    fun provideApp(): App = app

    /**
     * The context is the App, so an injected context does not belong to any one activity.
     */
    @Provides
    @Singleton
    fun provideContext(): Context = app

    @Provides
    @Singleton
    fun provideSharedPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)

    @Provides
    @Singleton
    fun provideTimeHelper(context: Context): TimeHelper = TimeHelper(context)

    @Provides
    @Singleton
    fun provideDiagnosticsModel(context: Context): DiagnosticsModel = DiagnosticsModel(context)

    /**
     * Dagger fills diagnosticsModel from provideDiagnosticsModel, so the engine and direct users
     * of the model share one object.
     */
    @Provides
    @Singleton
    fun provideDiagnostics(context: Context, diagnosticsModel: DiagnosticsModel): Diagnostics =
        Diagnostics(context, diagnosticsModel)
}
