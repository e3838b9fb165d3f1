package de.melverel.myhandycheck.mvvm.ui.precondition.receiver;

import de.melverel.myhandycheck.room.AppDatabase;

import i.a;

public final class BluetoothStatusReceiver_MembersInjector implements a<BluetoothStatusReceiver> {
  private final m.a.a<AppDatabase> dbProvider;

  public BluetoothStatusReceiver_MembersInjector(m.a.a<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static a<BluetoothStatusReceiver> create(m.a.a<AppDatabase> dbProvider) {
    return new BluetoothStatusReceiver_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(BluetoothStatusReceiver instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(BluetoothStatusReceiver instance, AppDatabase db) {
    // Assigned from outside the class, so BluetoothStatusReceiver.db must stay visible within this
    // package; making it private breaks this line.
    instance.db = db;
  }
}
