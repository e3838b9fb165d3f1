package de.melverel.myhandycheck.mvvm.di.module;

import android.content.Context;

import de.melverel.analytics.AnalyticsManager;
import de.melverel.myhandycheck.room.AppDatabase;

import i.b.b;
import i.b.d;

import m.a.a;

/**
 * Builds an AnalyticsManager through AnalyticsModule.getAnalyticsManager. Both inputs are fetched
 * from their providers again on every get(), and nothing is kept between calls.
 */
public final class AnalyticsModule_GetAnalyticsManagerFactory implements b<AnalyticsManager> {
  private final AnalyticsModule module;

  private final a<Context> contextProvider;

  private final a<AppDatabase> appDatabaseProvider;

  public AnalyticsModule_GetAnalyticsManagerFactory(AnalyticsModule module, a<Context> contextProvider, a<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AnalyticsManager get() {
    // Java evaluates arguments left to right, so contextProvider is asked before
    // appDatabaseProvider on each call.
    return getAnalyticsManager(module, contextProvider.get(), appDatabaseProvider.get());
  }

  public static AnalyticsModule_GetAnalyticsManagerFactory create(AnalyticsModule module, a<Context> contextProvider, a<AppDatabase> appDatabaseProvider) {
    return new AnalyticsModule_GetAnalyticsManagerFactory(module, contextProvider, appDatabaseProvider);
  }

  public static AnalyticsManager getAnalyticsManager(AnalyticsModule instance, Context context, AppDatabase appDatabase) {
    AnalyticsManager analyticsManager = instance.getAnalyticsManager(context, appDatabase);
    d.c(analyticsManager, "Cannot return null from a non-@Nullable @Provides method");
    return analyticsManager;
  }
}
