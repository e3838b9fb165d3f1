/*
 * Fills the db field of a PreconditionDescViewModel. The injector keeps only the provider it was
 * built with. On each injectMembers call it takes a fresh AppDatabase from that provider and
 * writes it through the static injectDb, which can also be used without an injector.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class PreconditionDescViewModel_MembersInjector implements MembersInjector<PreconditionDescViewModel> {
  private final Provider<AppDatabase> dbProvider;

  public PreconditionDescViewModel_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<PreconditionDescViewModel> create(Provider<AppDatabase> dbProvider) {
    return new PreconditionDescViewModel_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(PreconditionDescViewModel instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(PreconditionDescViewModel instance, AppDatabase db) {
    instance.db = db;
  }
}
