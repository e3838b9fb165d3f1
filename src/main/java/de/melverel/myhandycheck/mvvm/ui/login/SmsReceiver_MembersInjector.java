/*
 * The Dagger members injector for SmsReceiver. injectMembers gets an AppDatabase from dbProvider
 * on each call and stores it in the receiver's db field. injectDb performs only that assignment.
 */
package de.melverel.myhandycheck.mvvm.ui.login;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class SmsReceiver_MembersInjector implements MembersInjector<SmsReceiver> {
  private final Provider<AppDatabase> dbProvider;

  public SmsReceiver_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<SmsReceiver> create(Provider<AppDatabase> dbProvider) {
    return new SmsReceiver_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(SmsReceiver instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(SmsReceiver instance, AppDatabase db) {
    instance.db = db;
  }
}
