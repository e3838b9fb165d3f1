/*
 * Dagger members injector that fills App's analytics and database fields from providers.
 * injectMembers takes one value from each provider per call and assigns analytics first, then the
 * database. The static inject methods set a field directly from a given value, without a provider.
 */
package de.melverel.myhandycheck;

import javax.inject.Provider;

import de.melverel.analytics.AnalyticsManager;
import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<AnalyticsManager> analyticsProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public App_MembersInjector(
      Provider<AnalyticsManager> analyticsProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.analyticsProvider = analyticsProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<App> create(
      Provider<AnalyticsManager> analyticsProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new App_MembersInjector(analyticsProvider, appDatabaseProvider);
  }

  @Override
  public void injectMembers(App instance) {
    injectAnalytics(instance, analyticsProvider.get());
    // Each call asks the provider again, so whether the same database instance is reused depends
    // on that provider's scope.
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAnalytics(App instance, AnalyticsManager analytics) {
    instance.analytics = analytics;
  }

  public static void injectAppDatabase(App instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
