/*
 * Sets the db field of a FirstPreconditionViewModel. create stores a provider in a new injector,
 * and every injectMembers call fetches an AppDatabase from it. It passes that database to the
 * static injectDb, which callers may also use directly.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class FirstPreconditionViewModel_MembersInjector implements MembersInjector<FirstPreconditionViewModel> {
  private final Provider<AppDatabase> dbProvider;

  public FirstPreconditionViewModel_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<FirstPreconditionViewModel> create(Provider<AppDatabase> dbProvider) {
    return new FirstPreconditionViewModel_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(FirstPreconditionViewModel instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(FirstPreconditionViewModel instance, AppDatabase db) {
    instance.db = db;
  }
}
