/*
 * Fills in a BluetoothStatusReceiver's database: injectMembers asks the held provider for an
 * AppDatabase and hands it to injectDb, which stores it in the receiver.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition.receiver;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class BluetoothStatusReceiver_MembersInjector implements MembersInjector<BluetoothStatusReceiver> {
  private final Provider<AppDatabase> dbProvider;

  public BluetoothStatusReceiver_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<BluetoothStatusReceiver> create(Provider<AppDatabase> dbProvider) {
    return new BluetoothStatusReceiver_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(BluetoothStatusReceiver instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(BluetoothStatusReceiver instance, AppDatabase db) {
    // Writes the field directly, so db must stay non-private and in this package for this to
    // compile.
    instance.db = db;
  }
}
