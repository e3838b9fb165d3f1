/*
 * Gives an FCMessagingService its AppDatabase: injectMembers takes one from the held provider and
 * injectAppDatabase assigns it to the service's appDatabase field.
 */
package de.melverel.myhandycheck.mvvm.util.firebase;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class FCMessagingService_MembersInjector implements MembersInjector<FCMessagingService> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public FCMessagingService_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<FCMessagingService> create(Provider<AppDatabase> appDatabaseProvider) {
    // Equivalent to the constructor; it only wraps the provider and fetches nothing until
    // injectMembers runs.
    return new FCMessagingService_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(FCMessagingService instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(FCMessagingService instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
