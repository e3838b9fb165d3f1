/*
 * Sets the appDatabase field of an OfferNotification. create wraps a Provider, and each
 * injectMembers call asks it for a database and passes the result to the static setter. Other code
 * can also call that setter directly.
 */
package de.melverel.myhandycheck.mvvm.core.notification;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class OfferNotification_MembersInjector implements MembersInjector<OfferNotification> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public OfferNotification_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<OfferNotification> create(Provider<AppDatabase> appDatabaseProvider) {
    return new OfferNotification_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(OfferNotification instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package; the injected value
   * is not checked for null.
   */
  public static void injectAppDatabase(OfferNotification instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
