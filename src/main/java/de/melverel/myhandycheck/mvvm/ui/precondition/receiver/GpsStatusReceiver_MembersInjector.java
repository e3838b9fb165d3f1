/*
 * Gives a GpsStatusReceiver its AppDatabase: the provider passed at construction is queried once
 * per injectMembers call, and injectDb stores the result.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition.receiver;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class GpsStatusReceiver_MembersInjector implements MembersInjector<GpsStatusReceiver> {
  private final Provider<AppDatabase> dbProvider;

  public GpsStatusReceiver_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<GpsStatusReceiver> create(Provider<AppDatabase> dbProvider) {
    return new GpsStatusReceiver_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(GpsStatusReceiver instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(GpsStatusReceiver instance, AppDatabase db) {
    // Direct field write, so db has to stay reachable from this package; any earlier value is
    // overwritten.
    instance.db = db;
  }
}
