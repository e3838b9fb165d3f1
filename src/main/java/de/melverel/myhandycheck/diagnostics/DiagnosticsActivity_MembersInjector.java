/*
 * Fills a DiagnosticsActivity's dependency fields from two providers. injectMembers asks each
 * provider for a value on every call. It sets the database through BaseActivity_MembersInjector's
 * static setter, then sets the diagnostics engine through this class's own setter.
 */
package de.melverel.myhandycheck.diagnostics;

import javax.inject.Provider;

import de.melverel.diagnostics.engine.Diagnostics;
import de.melverel.myhandycheck.BaseActivity_MembersInjector;
import de.melverel.myhandycheck.room.AppDatabase;

import dagger.MembersInjector;

public final class DiagnosticsActivity_MembersInjector implements MembersInjector<DiagnosticsActivity> {
  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<Diagnostics> diagnosticsProvider;

  public DiagnosticsActivity_MembersInjector(Provider<AppDatabase> appDatabaseProvider,
      Provider<Diagnostics> diagnosticsProvider) {
    this.appDatabaseProvider = appDatabaseProvider;
    this.diagnosticsProvider = diagnosticsProvider;
  }

  public static MembersInjector<DiagnosticsActivity> create(Provider<AppDatabase> appDatabaseProvider,
      Provider<Diagnostics> diagnosticsProvider) {
    return new DiagnosticsActivity_MembersInjector(appDatabaseProvider, diagnosticsProvider);
  }

  @Override
  public void injectMembers(DiagnosticsActivity instance) {
    // The database goes in first, through the base class's setter. Because get() is called on each
    // injection, whether activities share one instance depends on how the provider is scoped.
    BaseActivity_MembersInjector.injectAppDatabase(instance, appDatabaseProvider.get());
    injectDiagnostics(instance, diagnosticsProvider.get());
  }

  /**
   * Public and static, so other code can set the field without a provider; it writes the field
   * directly, so the field must be reachable from this package.
   */
  public static void injectDiagnostics(DiagnosticsActivity instance, Diagnostics diagnostics) {
    instance.diagnostics = diagnostics;
  }
}
