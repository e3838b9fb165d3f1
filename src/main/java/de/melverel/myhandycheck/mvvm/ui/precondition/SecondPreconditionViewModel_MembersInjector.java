/*
 * Assigns the db field of a SecondPreconditionViewModel. create or the constructor keeps a
 * provider. injectMembers pulls an AppDatabase from it on every call and passes it to the static
 * injectDb, which also works as a standalone setter.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class SecondPreconditionViewModel_MembersInjector implements MembersInjector<SecondPreconditionViewModel> {
  private final Provider<AppDatabase> dbProvider;

  public SecondPreconditionViewModel_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<SecondPreconditionViewModel> create(Provider<AppDatabase> dbProvider) {
    return new SecondPreconditionViewModel_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(SecondPreconditionViewModel instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(SecondPreconditionViewModel instance, AppDatabase db) {
    instance.db = db;
  }
}
