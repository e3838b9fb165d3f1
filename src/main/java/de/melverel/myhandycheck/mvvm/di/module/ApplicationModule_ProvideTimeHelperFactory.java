/*
 * Produces a TimeHelper by passing a Context, drawn from contextProvider on each get(), to
 * ApplicationModule.provideTimeHelper. The static create builds the factory, and the static
 * provideTimeHelper runs the module call with a Context already in hand, which is what get() does
 * once it has resolved the Context.
 */
package de.melverel.myhandycheck.mvvm.di.module;

import android.content.Context;

import de.melverel.myhandycheck.utils.TimeHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideTimeHelperFactory implements Factory<TimeHelper> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideTimeHelperFactory(ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TimeHelper get() {
    return provideTimeHelper(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideTimeHelperFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideTimeHelperFactory(module, contextProvider);
  }

  public static TimeHelper provideTimeHelper(ApplicationModule instance, Context context) {
    TimeHelper timeHelper = instance.provideTimeHelper(context);
    // A null TimeHelper stops here with a NullPointerException carrying this message.
    Preconditions.checkNotNull(timeHelper, "Cannot return null from a non-@Nullable @Provides method");
    return timeHelper;
  }
}
