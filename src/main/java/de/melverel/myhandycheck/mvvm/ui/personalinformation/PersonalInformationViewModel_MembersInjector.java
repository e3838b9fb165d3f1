/*
 * Injects the database into a PersonalInformationViewModel. create wraps a provider in a new
 * injector. Each injectMembers call asks that provider for an AppDatabase and hands it to the
 * static injectAppDatabase, which writes the view model's appDatabase field and can also be called
 * directly.
 */
package de.melverel.myhandycheck.mvvm.ui.personalinformation;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class PersonalInformationViewModel_MembersInjector implements MembersInjector<PersonalInformationViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PersonalInformationViewModel_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<PersonalInformationViewModel> create(Provider<AppDatabase> appDatabaseProvider) {
    return new PersonalInformationViewModel_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(PersonalInformationViewModel instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(PersonalInformationViewModel instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
