/*
 * The Dagger members injector for GradeDialogViewModel. injectMembers asks the provider for an
 * AppDatabase on each call and assigns it to the view model's appDatabase field. injectAppDatabase
 * does only that assignment for a database the caller already holds.
 */
package de.melverel.myhandycheck.mvvm.ui.gradedialog;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class GradeDialogViewModel_MembersInjector implements MembersInjector<GradeDialogViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public GradeDialogViewModel_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<GradeDialogViewModel> create(Provider<AppDatabase> appDatabaseProvider) {
    return new GradeDialogViewModel_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(GradeDialogViewModel instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(GradeDialogViewModel instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
