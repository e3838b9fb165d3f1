/*
 * Puts an AppDatabase into a ReadyViewModel's db field. injectMembers asks the stored provider for
 * the database on each call and delegates the assignment to the static injectDb, which can also be
 * called directly.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class ReadyViewModel_MembersInjector implements MembersInjector<ReadyViewModel> {
  private final Provider<AppDatabase> dbProvider;

  public ReadyViewModel_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<ReadyViewModel> create(Provider<AppDatabase> dbProvider) {
    return new ReadyViewModel_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(ReadyViewModel instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(ReadyViewModel instance, AppDatabase db) {
    instance.db = db;
  }
}
