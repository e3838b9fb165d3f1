package de.melverel.myhandycheck;

import de.melverel.analytics.AnalyticsManager;
import de.melverel.myhandycheck.room.AppDatabase;

import i.a;

public final class App_MembersInjector implements a<App> {
  private final m.a.a<AnalyticsManager> analyticsProvider;

  private final m.a.a<AppDatabase> appDatabaseProvider;

  public App_MembersInjector(
      m.a.a<AnalyticsManager> analyticsProvider,
      m.a.a<AppDatabase> appDatabaseProvider) {
    this.analyticsProvider = analyticsProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static a<App> create(
      m.a.a<AnalyticsManager> analyticsProvider,
      m.a.a<AppDatabase> appDatabaseProvider) {
    return new App_MembersInjector(analyticsProvider, appDatabaseProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Each call fetches fresh values from both providers, with analytics set before appDatabase.
    // The static inject methods below assign fields directly, bypassing the providers.
    injectAnalytics(instance, analyticsProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAnalytics(App instance, AnalyticsManager analytics) {
    instance.analytics = analytics;
  }

  public static void injectAppDatabase(App instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
