package de.melverel.myhandycheck.mvvm.di.module;

import android.content.Context;

import de.melverel.myhandycheck.utils.TimeHelper;

import i.b.b;
import i.b.d;

import m.a.a;

/**
 * Each get() fetches a Context and calls provideTimeHelper anew. No TimeHelper is stored in this
 * class.
 */
public final class ApplicationModule_ProvideTimeHelperFactory implements b<TimeHelper> {
  private final ApplicationModule module;

  private final a<Context> contextProvider;

  public ApplicationModule_ProvideTimeHelperFactory(ApplicationModule module, a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TimeHelper get() {
    return provideTimeHelper(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideTimeHelperFactory create(ApplicationModule module,
      a<Context> contextProvider) {
    return new ApplicationModule_ProvideTimeHelperFactory(module, contextProvider);
  }

  /**
   * The module receives the Context exactly as passed, and nothing here checks it first.
   */
  public static TimeHelper provideTimeHelper(ApplicationModule instance, Context context) {
    TimeHelper timeHelper = instance.provideTimeHelper(context);
    d.c(timeHelper, "Cannot return null from a non-@Nullable @Provides method");
    return timeHelper;
  }
}
