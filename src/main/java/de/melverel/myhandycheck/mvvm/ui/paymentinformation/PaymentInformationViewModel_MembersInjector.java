/*
 * The Dagger members injector for PaymentInformationViewModel. injectMembers asks the provider for
 * an AppDatabase each time it runs and assigns it to the appDatabase field. The static
 * injectAppDatabase does only that assignment, for callers that already hold a database.
 */
package de.melverel.myhandycheck.mvvm.ui.paymentinformation;

import javax.inject.Provider;

import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class PaymentInformationViewModel_MembersInjector implements MembersInjector<PaymentInformationViewModel> {
  private final Provider<AppDatabase> appDatabaseProvider;

  public PaymentInformationViewModel_MembersInjector(Provider<AppDatabase> appDatabaseProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
  }

  public static MembersInjector<PaymentInformationViewModel> create(Provider<AppDatabase> appDatabaseProvider) {
    return new PaymentInformationViewModel_MembersInjector(appDatabaseProvider);
  }

  @Override
  public void injectMembers(PaymentInformationViewModel instance) {
    injectAppDatabase(instance, appDatabaseProvider.get());
  }

  public static void injectAppDatabase(PaymentInformationViewModel instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }
}
