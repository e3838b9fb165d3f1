/*
 * Hands a WifiStateReceiver its AppDatabase: injectMembers pulls one from the provider held since
 * construction and injectDb writes it into the receiver's db field.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition.receiver;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class WifiStateReceiver_MembersInjector implements MembersInjector<WifiStateReceiver> {
  private final Provider<AppDatabase> dbProvider;

  public WifiStateReceiver_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<WifiStateReceiver> create(Provider<AppDatabase> dbProvider) {
    return new WifiStateReceiver_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(WifiStateReceiver instance) {
    injectDb(instance, dbProvider.get());
  }

  /**
   * Static, so a caller that already holds a database can set it without going through a provider.
   */
  public static void injectDb(WifiStateReceiver instance, AppDatabase db) {
    instance.db = db;
  }
}
