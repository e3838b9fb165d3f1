/*
 * Supplies a SimStateReceiver with its AppDatabase by fetching one from the stored provider in
 * injectMembers and assigning it through injectDb.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition.receiver;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class SimStateReceiver_MembersInjector implements MembersInjector<SimStateReceiver> {
  private final Provider<AppDatabase> dbProvider;

  public SimStateReceiver_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<SimStateReceiver> create(Provider<AppDatabase> dbProvider) {
    return new SimStateReceiver_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(SimStateReceiver instance) {
    // The provider is asked on every injection rather than its result being kept here, so each
    // receiver gets whatever the provider returns at that moment.
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(SimStateReceiver instance, AppDatabase db) {
    instance.db = db;
  }
}
