/*
 * Sets the appDatabase field of a RetestNotification. injectMembers fetches a database from the
 * wrapped Provider on each call and hands it to the static setter. Callers that already hold a
 * database can use that setter directly.
 */
package de.melverel.myhandycheck.mvvm.core.notification;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class RetestNotification_MembersInjector implements MembersInjector<RetestNotification> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public RetestNotification_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<RetestNotification> create(Provider<AppDatabase> appDatabaseProvider) {
    return new RetestNotification_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(RetestNotification instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  /**
   * Plain field assignment with no null check; a second injection overwrites the first value.
   */
  public static void injectAppDatabase(RetestNotification instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
