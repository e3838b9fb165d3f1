/*
 * Builds the application's dependency graph from four modules and hands out shared objects or
 * fills the fields of app classes with them. Builder.build requires an ApplicationModule, creates
 * default Analytics, Database and Net modules when none were set, and passes all four to the
 * constructor. initialize then wraps each module factory in DoubleCheck.provider, so each
 * dependency is created lazily on its first get() and that same object is returned afterwards. The
 * wiring follows dependency order: context first, then database, analytics, diagnostics and the
 * Gson/OkHttp/Retrofit chain that ends in StolenCheckService. The accessor methods and the inject
 * methods only read these cached providers.
 */
package de.melverel.myhandycheck.mvvm.di.component;

import dagger.internal.DoubleCheck;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import de.melverel.analytics.AnalyticsManager;
import de.melverel.diagnostics.engine.Diagnostics;
import de.melverel.diagnostics.engine.DiagnosticsModel;
import de.melverel.myhandycheck.App;
import de.melverel.myhandycheck.App_MembersInjector;
import de.melverel.myhandycheck.BaseActivity;
import de.melverel.myhandycheck.BaseActivity_MembersInjector;
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity;
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity_MembersInjector;
import de.melverel.myhandycheck.mvvm.core.notification.OfferNotification;
import de.melverel.myhandycheck.mvvm.core.notification.OfferNotification_MembersInjector;
import de.melverel.myhandycheck.mvvm.core.notification.RetestNotification;
import de.melverel.myhandycheck.mvvm.core.notification.RetestNotification_MembersInjector;
import de.melverel.myhandycheck.mvvm.di.module.AnalyticsModule;
import de.melverel.myhandycheck.mvvm.di.module.AnalyticsModule_GetAnalyticsManagerFactory;
import de.melverel.myhandycheck.mvvm.di.module.ApplicationModule;
import de.melverel.myhandycheck.mvvm.di.module.ApplicationModule_ProvideAppFactory;
import de.melverel.myhandycheck.mvvm.di.module.ApplicationModule_ProvideContextFactory;
import de.melverel.myhandycheck.mvvm.di.module.ApplicationModule_ProvideDiagnosticsFactory;
import de.melverel.myhandycheck.mvvm.di.module.ApplicationModule_ProvideDiagnosticsModelFactory;
import de.melverel.myhandycheck.mvvm.di.module.ApplicationModule_ProvideSharedPreferencesFactory;
import de.melverel.myhandycheck.mvvm.di.module.ApplicationModule_ProvideTimeHelperFactory;
import de.melverel.myhandycheck.mvvm.di.module.DatabaseModule;
import de.melverel.myhandycheck.mvvm.di.module.DatabaseModule_GetDatabaseFactory;
import de.melverel.myhandycheck.mvvm.di.module.DatabaseModule_GetDebugDatabaseFactory;
import de.melverel.myhandycheck.mvvm.di.module.NetModule;
import de.melverel.myhandycheck.mvvm.di.module.NetModule_ProvideGsonFactory;
import de.melverel.myhandycheck.mvvm.di.module.NetModule_ProvideOkHttpClientFactory;
import de.melverel.myhandycheck.mvvm.di.module.NetModule_ProvideRetrofitFactory;
import de.melverel.myhandycheck.mvvm.di.module.NetModule_ProvideServiceFactory;
import de.melverel.myhandycheck.mvvm.ui.battery.RepeatedBatteryActivity;
import de.melverel.myhandycheck.mvvm.ui.battery.RepeatedBatteryActivity_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel;
import de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogViewModel;
import de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel;
import de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.login.SmsReceiver;
import de.melverel.myhandycheck.mvvm.ui.login.SmsReceiver_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel;
import de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel;
import de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel;
import de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.precondition.FirstPreconditionViewModel;
import de.melverel.myhandycheck.mvvm.ui.precondition.FirstPreconditionViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.precondition.PreconditionDescViewModel;
import de.melverel.myhandycheck.mvvm.ui.precondition.PreconditionDescViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel;
import de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.precondition.SecondPreconditionViewModel;
import de.melverel.myhandycheck.mvvm.ui.precondition.SecondPreconditionViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.BluetoothStatusReceiver;
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.BluetoothStatusReceiver_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.GpsStatusReceiver;
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.GpsStatusReceiver_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.SimStateReceiver;
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.SimStateReceiver_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.WifiStateReceiver;
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.WifiStateReceiver_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel;
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel;
import de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.welcomeback.WelcomeBackViewModel;
import de.melverel.myhandycheck.mvvm.ui.welcomeback.WelcomeBackViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneViewModel;
import de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneViewModel_MembersInjector;
import de.melverel.myhandycheck.mvvm.util.firebase.FCMessagingService;
import de.melverel.myhandycheck.mvvm.util.firebase.FCMessagingService_MembersInjector;
import de.melverel.myhandycheck.net.StolenCheckService;
import de.melverel.myhandycheck.room.AppDatabase;
import de.melverel.myhandycheck.utils.TimeHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds one provider per dependency for the lifetime of the component; every field is assigned
 * exactly once in initialize, so two components built separately share none of their cached
 * objects.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Depends on both provideContextProvider and getDatabaseProvider, so it can only be wired after
   * those two exist.
   */
  private Provider<AnalyticsManager> getAnalyticsManagerProvider;

  private Provider<AppDatabase> getDatabaseProvider;

  /**
   * Cached apart from getDatabaseProvider; in this class its only consumer is
   * RepeatedBatteryActivity.
   */
  private Provider<AppDatabase> getDebugDatabaseProvider;

  private Provider<App> provideAppProvider;

  /**
   * Shared input for the database, debug database, analytics, time helper, diagnostics model and
   * diagnostics factories.
   */
  private Provider<Context> provideContextProvider;

  private Provider<DiagnosticsModel> provideDiagnosticsModelProvider;

  /**
   * Built from the context and from provideDiagnosticsModelProvider, so the model is wired first.
   */
  private Provider<Diagnostics> provideDiagnosticsProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * Holds a Retrofit.Builder rather than a Retrofit instance; its factory combines the cached Gson
   * and OkHttpClient providers.
   */
  private Provider<Retrofit.Builder> provideRetrofitProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  /**
   * Its factory receives the Retrofit builder provider; StolenCheckViewModel is the only class
   * here that receives the service.
   */
  private Provider<StolenCheckService> provideServiceProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Consumed only by SellMyPhoneViewModel among the inject methods shown.
   */
  private Provider<TimeHelper> provideTimeHelperProvider;

  /**
   * Private, so components are created only through Builder.build, which substitutes new instances
   * for any unset analytics, database or net module before calling here.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam,
      AnalyticsModule analyticsModuleParam, DatabaseModule databaseModuleParam,
      NetModule netModuleParam) {

    initialize(applicationModuleParam, analyticsModuleParam, databaseModuleParam, netModuleParam);

  }

  /**
   * Each call returns a new, empty Builder; because the Builder constructor is private, this is
   * the only way to obtain one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order of assignments matters: each factory is created with references to provider fields,
   * so a provider must be assigned before any factory that takes it. DoubleCheck.provider does not
   * call the factory here; objects are created on the first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam,
      final AnalyticsModule analyticsModuleParam, final DatabaseModule databaseModuleParam,
      final NetModule netModuleParam) {

    // App and Context come straight from the ApplicationModule and need no other provider.
    provideAppProvider = DoubleCheck.provider(ApplicationModule_ProvideAppFactory.create(applicationModuleParam));

    provideContextProvider =
        DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(applicationModuleParam));

    this.provideSharedPreferencesProvider = DoubleCheck.provider(
        ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModuleParam));

    // Receives the provider object for the context, not a Context, so nothing is resolved at this
    // point.
    this.getDatabaseProvider = DoubleCheck.provider(DatabaseModule_GetDatabaseFactory.create(databaseModuleParam, provideContextProvider));

    // Must follow the database assignment: if it ran first, the factory would capture a null
    // getDatabaseProvider and fail on its first get().
    this.getAnalyticsManagerProvider =
        DoubleCheck.provider(AnalyticsModule_GetAnalyticsManagerFactory.create(analyticsModuleParam,
            provideContextProvider, getDatabaseProvider));

    // A second, separately cached database provider; a get() here never returns the object cached
    // by getDatabaseProvider unless the module itself returns the same one.
    this.getDebugDatabaseProvider = DoubleCheck.provider(DatabaseModule_GetDebugDatabaseFactory.create(databaseModuleParam, provideContextProvider));

    this.provideTimeHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideTimeHelperFactory.create(applicationModuleParam, provideContextProvider));

    this.provideDiagnosticsModelProvider = DoubleCheck.provider(
        ApplicationModule_ProvideDiagnosticsModelFactory.create(applicationModuleParam, provideContextProvider));

    // Placed after provideDiagnosticsModelProvider for the same capture-order reason as the
    // analytics provider.
    this.provideDiagnosticsProvider = DoubleCheck.provider(ApplicationModule_ProvideDiagnosticsFactory.create(applicationModuleParam, provideContextProvider, provideDiagnosticsModelProvider));

    this.provideGsonProvider =
        DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModuleParam));

    this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(netModuleParam));

    // Needs both Gson and OkHttpClient providers, so those two are assigned just above.
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory
        .create(netModuleParam, provideGsonProvider, provideOkHttpClientProvider));

    // Last link of the network chain: Gson and OkHttpClient, then the Retrofit builder, then the
    // service.
    this.provideServiceProvider = DoubleCheck.provider(NetModule_ProvideServiceFactory.create(netModuleParam, provideRetrofitProvider));

  }

  /**
   * Repeated calls return the single cached Context, since the provider is wrapped in DoubleCheck.
   */
  @Override
  public Context context() {
    return provideContextProvider.get();
  }

  @Override
  public App app() {
    return provideAppProvider.get();
  }

  @Override
  public SharedPreferences preferences() {
    return provideSharedPreferencesProvider.get();
  }

  /**
   * Sets the analytics manager first, then the database; both come from cached providers, so App
   * shares the same database object as every other class injected with getDatabaseProvider.
   */
  private App injectApp(App instance) {
    App_MembersInjector.injectAnalytics(instance, getAnalyticsManagerProvider.get());
    App_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  /**
   * The returned instance from injectApp is discarded; the caller's object is modified in place.
   */
  @Override
  public void inject(App into) {
    injectApp(into);
  }

  /**
   * Only the database field is set here; subclasses with their own fields have separate inject
   * methods.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(BaseActivity into) {
    injectBaseActivity(into);
  }

  /**
   * Although the injector method is named injectAppDatabase, this activity receives the debug
   * database provider's object, not the one from getDatabaseProvider.
   */
  private RepeatedBatteryActivity injectRepeatedBatteryActivity(RepeatedBatteryActivity instance) {
    RepeatedBatteryActivity_MembersInjector.injectAppDatabase(instance, getDebugDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(RepeatedBatteryActivity into) {
    injectRepeatedBatteryActivity(into);
  }

  /**
   * DiagnosticsActivity is passed to BaseActivity's injector, so it is a BaseActivity; its
   * inherited database field is filled first, then its own diagnostics field.
   */
  private DiagnosticsActivity injectDiagnosticsActivity(DiagnosticsActivity instance) {
    BaseActivity_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    DiagnosticsActivity_MembersInjector.injectDiagnostics(instance, provideDiagnosticsProvider.get());
    return instance;
  }

  @Override
  public void inject(DiagnosticsActivity into) {
    injectDiagnosticsActivity(into);
  }

  /**
   * Each of the four status receivers below gets the same cached database object through its own
   * injectDb.
   */
  private BluetoothStatusReceiver injectBluetoothStatusReceiver(
      BluetoothStatusReceiver instance) {
    BluetoothStatusReceiver_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(BluetoothStatusReceiver into) {
    injectBluetoothStatusReceiver(into);
  }

  private GpsStatusReceiver injectGpsStatusReceiver(GpsStatusReceiver instance) {
    GpsStatusReceiver_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(GpsStatusReceiver into) {
    injectGpsStatusReceiver(into);
  }

  private SimStateReceiver injectSimStateReceiver(SimStateReceiver instance) {
    SimStateReceiver_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(SimStateReceiver into) {
    injectSimStateReceiver(into);
  }

  private WifiStateReceiver injectWifiStateReceiver(WifiStateReceiver instance) {
    WifiStateReceiver_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(WifiStateReceiver into) {
    injectWifiStateReceiver(into);
  }

  /**
   * The precondition view models all receive only the shared database, just like the receivers
   * above.
   */
  private FirstPreconditionViewModel injectFirstPreconditionViewModel(
      FirstPreconditionViewModel instance) {
    FirstPreconditionViewModel_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(FirstPreconditionViewModel into) {
    injectFirstPreconditionViewModel(into);
  }

  private PreconditionDescViewModel injectPreconditionDescViewModel(
      PreconditionDescViewModel instance) {
    PreconditionDescViewModel_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(PreconditionDescViewModel into) {
    injectPreconditionDescViewModel(into);
  }

  private SecondPreconditionViewModel injectSecondPreconditionViewModel(
      SecondPreconditionViewModel instance) {
    SecondPreconditionViewModel_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(SecondPreconditionViewModel into) {
    injectSecondPreconditionViewModel(into);
  }

  private ReadyViewModel injectReadyViewModel(ReadyViewModel instance) {
    ReadyViewModel_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(ReadyViewModel into) {
    injectReadyViewModel(into);
  }

  /**
   * Services and notification classes are filled the same way, with the database from
   * getDatabaseProvider.
   */
  private FCMessagingService injectFCMessagingService(FCMessagingService instance) {
    FCMessagingService_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(FCMessagingService into) {
    injectFCMessagingService(into);
  }

  /**
   * Same cached database as RetestNotification and FCMessagingService.
   */
  private OfferNotification injectOfferNotification(OfferNotification instance) {
    OfferNotification_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(OfferNotification into) {
    injectOfferNotification(into);
  }

  private RetestNotification injectRetestNotification(RetestNotification instance) {
    RetestNotification_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(RetestNotification into) {
    injectRetestNotification(into);
  }

  /**
   * The only inject method that touches the network chain; later StolenCheckViewModel instances
   * receive the same cached service.
   */
  private StolenCheckViewModel injectStolenCheckViewModel(StolenCheckViewModel instance) {
    StolenCheckViewModel_MembersInjector.injectApi(instance, provideServiceProvider.get());
    return instance;
  }

  @Override
  public void inject(StolenCheckViewModel into) {
    injectStolenCheckViewModel(into);
  }

  /**
   * LoginViewModel and SmsReceiver receive the same database object, so data written by one is
   * visible through the other's reference.
   */
  private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
    LoginViewModel_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(LoginViewModel into) {
    injectLoginViewModel(into);
  }

  private SmsReceiver injectSmsReceiver(SmsReceiver instance) {
    SmsReceiver_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(SmsReceiver into) {
    injectSmsReceiver(into);
  }

  /**
   * The view models from here to the end, except SellMyPhoneViewModel, set only their database
   * field.
   */
  private WellDoneViewModel injectWellDoneViewModel(WellDoneViewModel instance) {
    WellDoneViewModel_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(WellDoneViewModel into) {
    injectWellDoneViewModel(into);
  }

  private PersonalInformationViewModel injectPersonalInformationViewModel(
      PersonalInformationViewModel instance) {
    PersonalInformationViewModel_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(PersonalInformationViewModel into) {
    injectPersonalInformationViewModel(into);
  }

  private GradeDialogViewModel injectGradeDialogViewModel(GradeDialogViewModel instance) {
    GradeDialogViewModel_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(GradeDialogViewModel into) {
    injectGradeDialogViewModel(into);
  }

  private MarketPlaceViewModel injectMarketPlaceViewModel(MarketPlaceViewModel instance) {
    MarketPlaceViewModel_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(MarketPlaceViewModel into) {
    injectMarketPlaceViewModel(into);
  }

  private PaymentInformationViewModel injectPaymentInformationViewModel(
      PaymentInformationViewModel instance) {
    PaymentInformationViewModel_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(PaymentInformationViewModel into) {
    injectPaymentInformationViewModel(into);
  }

  private QuestionItemViewModel injectQuestionItemViewModel(QuestionItemViewModel instance) {
    QuestionItemViewModel_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(QuestionItemViewModel into) {
    injectQuestionItemViewModel(into);
  }

  /**
   * Sets two fields: the shared database, then the time helper, which is created from the context
   * on its first get().
   */
  private SellMyPhoneViewModel injectSellMyPhoneViewModel(SellMyPhoneViewModel instance) {
    SellMyPhoneViewModel_MembersInjector.injectAppDatabase(instance, getDatabaseProvider.get());
    SellMyPhoneViewModel_MembersInjector.injectTimeHelper(instance, provideTimeHelperProvider.get());
    return instance;
  }

  @Override
  public void inject(SellMyPhoneViewModel into) {
    injectSellMyPhoneViewModel(into);
  }

  /**
   * Last inject method; like most others it reads only getDatabaseProvider.
   */
  private WelcomeBackViewModel injectWelcomeBackViewModel(WelcomeBackViewModel instance) {
    WelcomeBackViewModel_MembersInjector.injectDb(instance, getDatabaseProvider.get());
    return instance;
  }

  @Override
  public void inject(WelcomeBackViewModel into) {
    injectWelcomeBackViewModel(into);
  }

  /**
   * Collects the four modules before the component exists; fields stay null until set or filled in
   * by build.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private AnalyticsModule analyticsModule;

    private DatabaseModule databaseModule;

    private NetModule netModule;

    private Builder() {
    }

    /**
     * Returns the interface type. Calling build again on the same Builder reuses the modules
     * stored in its fields, including any defaults created by the first call, but yields a new
     * component with its own fresh cached providers.
     */
    public ApplicationComponent build() {
      // Unlike the other three, applicationModule is never replaced by a new instance when unset.
      // Instead it is handed to Preconditions.checkBuilderRequirement together with its class before anything is constructed.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);

      // A default is created only when no module was set, and it is stored back into the field, so
      // later builds from this Builder see it as set.
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }

      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }

      if (netModule == null) {
        this.netModule = new NetModule();
      }

      // All four arguments are non-null at this point for the three defaulted modules; the
      // application module depends on the requirement check above.
      return new DaggerApplicationComponent(applicationModule, analyticsModule, databaseModule, netModule);
    }

    /**
     * Each setter passes its argument to Preconditions.checkNotNull before storing it. Calling a setter a second time
     * replaces the module stored earlier, and each setter returns the builder for chaining.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      this.applicationModule = applicationModule;
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      Preconditions.checkNotNull(analyticsModule);
      this.analyticsModule = analyticsModule;
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      Preconditions.checkNotNull(databaseModule);
      this.databaseModule = databaseModule;
      return this;
    }

    public Builder netModule(NetModule netModule) {
      Preconditions.checkNotNull(netModule);
      this.netModule = netModule;
      return this;
    }
  }
}
