/*
 * Supplies an AnalyticsManager to the Dagger graph by taking a Context and an AppDatabase from
 * their providers and passing both to AnalyticsModule.getAnalyticsManager. The static create
 * builds the factory, and the static getAnalyticsManager runs the module call directly with values
 * the caller already holds. get() chains these steps and caches nothing, so each call asks the
 * module again.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import android.content.Context;

import de.melverel.analytics.AnalyticsManager;
import de.melverel.myhandycheck.room.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_GetAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AnalyticsModule_GetAnalyticsManagerFactory(AnalyticsModule module, Provider<Context> contextProvider, Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AnalyticsManager get() {
    // Java evaluates arguments left to right, so each time get() runs the Context provider is
    // queried before the database provider.
    return getAnalyticsManager(module, contextProvider.get(), appDatabaseProvider.get());
  }

  public static AnalyticsModule_GetAnalyticsManagerFactory create(AnalyticsModule module, Provider<Context> contextProvider, Provider<AppDatabase> appDatabaseProvider) {
    return new AnalyticsModule_GetAnalyticsManagerFactory(module, contextProvider, appDatabaseProvider);
  }

  public static AnalyticsManager getAnalyticsManager(AnalyticsModule instance, Context context, AppDatabase appDatabase) {
    AnalyticsManager analyticsManager = instance.getAnalyticsManager(context, appDatabase);
    Preconditions.checkNotNull(analyticsManager, "Cannot return null from a non-@Nullable @Provides method");
    return analyticsManager;
  }
}
