/*
 * The singleton Dagger component built from the application, analytics, database and network
 * modules. ApplicationModule takes the App in its constructor, so the component cannot be built
 * without an instance of it. A @Singleton provider in any of these modules yields one object per
 * component. Context, App and preferences are exposed directly for code that reads them without
 * injection. Each inject method fills the @Inject members of an object that already exists,
 * through that type's members injector. RepeatedBatteryActivity_MembersInjector, for example, sets
 * appDatabase. An inject call must run before the target reads those members.
 */
package de.melverel.myhandycheck.mvvm.di.component

import android.content.Context
import android.content.SharedPreferences
import dagger.Component
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity
import de.melverel.myhandycheck.mvvm.core.notification.OfferNotification
import de.melverel.myhandycheck.mvvm.core.notification.RetestNotification
import de.melverel.myhandycheck.mvvm.ui.battery.RepeatedBatteryActivity
import de.melverel.myhandycheck.mvvm.ui.finalquestions.QuestionItemViewModel
import de.melverel.myhandycheck.mvvm.ui.gradedialog.GradeDialogViewModel
import de.melverel.myhandycheck.mvvm.ui.login.LoginViewModel
import de.melverel.myhandycheck.mvvm.ui.login.SmsReceiver
import de.melverel.myhandycheck.mvvm.ui.marketplace.MarketPlaceViewModel
import de.melverel.myhandycheck.mvvm.ui.paymentinformation.PaymentInformationViewModel
import de.melverel.myhandycheck.mvvm.ui.personalinformation.PersonalInformationViewModel
import de.melverel.myhandycheck.mvvm.ui.precondition.FirstPreconditionViewModel
import de.melverel.myhandycheck.mvvm.ui.precondition.PreconditionDescViewModel
import de.melverel.myhandycheck.mvvm.ui.precondition.ReadyViewModel
import de.melverel.myhandycheck.mvvm.ui.precondition.SecondPreconditionViewModel
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.BluetoothStatusReceiver
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.GpsStatusReceiver
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.SimStateReceiver
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.WifiStateReceiver
import de.melverel.myhandycheck.mvvm.ui.sellphone.SellMyPhoneViewModel
import de.melverel.myhandycheck.mvvm.ui.stolencheck.StolenCheckViewModel
import de.melverel.myhandycheck.mvvm.ui.welcomeback.WelcomeBackViewModel
import de.melverel.myhandycheck.mvvm.ui.welldone.WellDoneViewModel
import de.melverel.myhandycheck.mvvm.util.firebase.FCMessagingService
import de.melverel.myhandycheck.mvvm.di.module.AnalyticsModule
import de.melverel.myhandycheck.mvvm.di.module.ApplicationModule
import de.melverel.myhandycheck.mvvm.di.module.DatabaseModule
import de.melverel.myhandycheck.mvvm.di.module.NetModule
import javax.inject.Singleton

/**
 * The application's object graph: App, activities, view models, receivers and notifications get
 * their database, analytics, diagnostics and services injected from it.
 */
@Singleton
@Component(modules = [ApplicationModule::class, AnalyticsModule::class, DatabaseModule::class, NetModule::class])
interface ApplicationComponent {
    /**
     * This is the App instance, as bound by ApplicationModule.provideContext.
     */
    fun context(): Context
    fun app(): App
    /**
     * The App's default shared preferences; the component yields one instance.
     */
    fun preferences(): SharedPreferences

    /**
     * Sets the App's injected members from this graph.
     */
    fun inject(into: App)
    fun inject(into: BaseActivity)
    fun inject(into: RepeatedBatteryActivity)
    fun inject(into: DiagnosticsActivity)
    /**
     * The system creates broadcast receivers, so they get their members through these calls rather
     * than through constructors.
     */
    fun inject(into: BluetoothStatusReceiver)
    fun inject(into: GpsStatusReceiver)
    fun inject(into: SimStateReceiver)
    fun inject(into: WifiStateReceiver)
    /**
     * These view models are filled after they are created; Dagger does not construct them.
     */
    fun inject(into: FirstPreconditionViewModel)
    fun inject(into: PreconditionDescViewModel)
    fun inject(into: SecondPreconditionViewModel)
    fun inject(into: ReadyViewModel)
    /**
     * The system also instantiates this messaging service, so it is filled after it is created.
     */
    fun inject(into: FCMessagingService)
    fun inject(into: OfferNotification)
    fun inject(into: RetestNotification)
    fun inject(into: StolenCheckViewModel)
    /**
     * LoginViewModel and SmsReceiver receive the database in a field named db. The other view
     * models name it appDatabase.
     */
    fun inject(into: LoginViewModel)
    fun inject(into: SmsReceiver)
    fun inject(into: WellDoneViewModel)
    fun inject(into: PersonalInformationViewModel)
    fun inject(into: GradeDialogViewModel)
    fun inject(into: MarketPlaceViewModel)
    fun inject(into: PaymentInformationViewModel)
    fun inject(into: QuestionItemViewModel)
    fun inject(into: SellMyPhoneViewModel)
    fun inject(into: WelcomeBackViewModel)
}
