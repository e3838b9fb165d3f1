/*
 * Supplies a WellDoneViewModel with its AppDatabase, fetched from the provider passed to the
 * constructor each time injectMembers runs and written by injectAppDatabase.
 */
package de.melverel.myhandycheck.mvvm.ui.welldone;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class WellDoneViewModel_MembersInjector implements MembersInjector<WellDoneViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public WellDoneViewModel_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<WellDoneViewModel> create(Provider<AppDatabase> appDatabaseProvider) {
    return new WellDoneViewModel_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(WellDoneViewModel instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(WellDoneViewModel instance, AppDatabase appDatabase) {
    // Overwrites any value already in appDatabase, so injecting the same view model twice leaves
    // the second database in place.
    instance.appDatabase = appDatabase;
  }
}
