/*
 * The Dagger members injector for LoginViewModel. injectMembers gets an AppDatabase from
 * dbProvider on each call and stores it in the db field. The static injectDb performs only the
 * assignment.
 */
package de.melverel.myhandycheck.mvvm.ui.login;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<AppDatabase> dbProvider;

  public LoginViewModel_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<LoginViewModel> create(Provider<AppDatabase> dbProvider) {
    return new LoginViewModel_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(LoginViewModel instance, AppDatabase db) {
    instance.db = db;
  }
}
