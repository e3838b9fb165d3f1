/*
 * Puts an AppDatabase into a WelcomeBackViewModel: the stored provider is asked once per
 * injectMembers call and injectDb copies the reference into the db field.
 */
package de.melverel.myhandycheck.mvvm.ui.welcomeback;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class WelcomeBackViewModel_MembersInjector implements MembersInjector<WelcomeBackViewModel> {
  private final Provider<AppDatabase> dbProvider;

  public WelcomeBackViewModel_MembersInjector(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  public static MembersInjector<WelcomeBackViewModel> create(Provider<AppDatabase> dbProvider) {
    return new WelcomeBackViewModel_MembersInjector(dbProvider);
  }

  @Override
  public void injectMembers(WelcomeBackViewModel instance) {
    // If the provider throws, the exception propagates and db is left as it was.
    injectDb(instance, dbProvider.get());
  }

  public static void injectDb(WelcomeBackViewModel instance, AppDatabase db) {
    instance.db = db;
  }
}
