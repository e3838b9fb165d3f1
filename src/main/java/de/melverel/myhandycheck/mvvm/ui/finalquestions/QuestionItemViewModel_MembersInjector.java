/*
 * The Dagger members injector for QuestionItemViewModel. injectMembers asks the provider for an
 * AppDatabase on each call and assigns it to the view model's appDatabase field. injectAppDatabase
 * does only that assignment for a database the caller already holds.
 */
package de.melverel.myhandycheck.mvvm.ui.finalquestions;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class QuestionItemViewModel_MembersInjector implements MembersInjector<QuestionItemViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public QuestionItemViewModel_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<QuestionItemViewModel> create(Provider<AppDatabase> appDatabaseProvider) {
    return new QuestionItemViewModel_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(QuestionItemViewModel instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(QuestionItemViewModel instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
