/*
 * Backs the detail screen for one precondition: the caller sets item, and every lookup, status
 * write and button action keys off item.id, doing nothing while item is unset. Status changes are
 * written through the precondition DAO on a background thread with doAsync. Other results reach
 * the view as LiveData (navigation, warning, loadingVisibility) via postValue, which may be called
 * off the main thread. clickButton chooses between opening location services, enabling Wi-Fi and
 * marking the item with status 1.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.melverel.diagnostics.utils.network.NetworkUtils
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.mvvm.core.BaseViewModel
import de.melverel.myhandycheck.mvvm.core.PreconditionNavigation
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.mvvm.pojo.PreconditionModel
import de.melverel.myhandycheck.room.AppDatabase
import org.jetbrains.anko.doAsync

class PreconditionDescViewModel(app: Application) : BaseViewModel(app) {

    val item = ObservableField<PreconditionModel>()
    val itemEntity = ObservableField<PreconditionEntity>()
    val navigation = MutableLiveData<PreconditionNavigation>()
    val warning = MutableLiveData<Int>()
    val loadingVisibility = MutableLiveData<Boolean>()

    val buttonEnabled = ObservableField<Boolean>()
    val buttonText = ObservableField<Int>()

    val bluetoothButtonEnabled = ObservableField<Boolean>()

    lateinit var db: AppDatabase

    init {
       (app as App).component.inject(this)
        // Starts with the loading indicator hidden; openWifi is the only code here that posts
        // true.
        loadingVisibility.postValue(false)
    }

    fun getBluetoothCondition() = db.preconditionDao().getPreconditionWithId(9)

    /**
     * Returns null rather than a LiveData when no item is set, so callers must handle the null
     * before observing.
     */
    fun getPrecondition(): LiveData<PreconditionEntity>? {
        item.get()?.let { item ->
            return db.preconditionDao().getPreconditionWithId(item.id)
        }
        return null
    }

    fun getPreconditionSync(): PreconditionEntity? {
        item.get()?.let { item ->
            return db.preconditionDao().getPreconditionWithIdSync(item.id)
        }
        return null
    }

    fun isBluetoothVisible() = item.get()?.getBluetoothVisibility() ?: View.GONE

    fun isButtonVisible() = item.get()?.getButtonVisibility() ?: View.GONE

    private fun markSucceed() {
        markAs(1)
    }

    /**
     * Runs on a background thread: it clears any shown warning by posting 0, reads the stored
     * entity synchronously, overwrites its status and passes it back to insertPrecondition.
     */
    fun markAs(status: Int) {
        doAsync {
            item.get()?.let { item ->
                warning.postValue(0)

                db.preconditionDao().getPreconditionWithIdSync(item.id).let {
                    it.status = status
                    db.preconditionDao().insertPrecondition(it)
                }
            }
        }
    }

    fun showWarning() {
        // post the item's warning while its precondition is not yet fulfilled

        item.get()?.let { item ->
            itemEntity.get()?.let { itemEntity ->
                if (item.warning > 0 && itemEntity.status != 1) {
                    // Example: with item.warning 5 and stored status 0, this posts 5; with status
                    // 1, the value markSucceed writes, nothing is posted. itemEntity must also be
                    // set for any warning to appear.
                    warning.postValue(item.warning)
                }
            }
        }
    }

    private fun openLocationServices() {
        navigation.postValue(PreconditionNavigation.LOCATION)
    }

    private fun openWifi() {
        loadingVisibility.postValue(true)

        // Tries to switch Wi-Fi on directly, and a settings screen opens only when that call
        // reports false. The loading indicator stays shown either way.
        if (!NetworkUtils.setWifiEnabled(getApplication(), true)) {
            val intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 (Q) onward the Wi-Fi settings panel is opened instead of a full
                // settings screen.
                Intent(Settings.Panel.ACTION_WIFI)
            } else {
                // check that some activity handles the wireless settings
                try {
                    Intent(Settings.ACTION_WIRELESS_SETTINGS).let { intent ->
                        if (getApplication<App>().packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                            Intent(Settings.ACTION_WIFI_SETTINGS)   // use fallback
                        } else {
                            intent
                        }
                    }
                } catch (e: Exception) {
                    Intent(Settings.ACTION_WIFI_SETTINGS)
                }
            }

            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            intent.apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
            getApplication<App>().startActivity(intent)
        }
    }

    fun clickBluetoothButton() {
        // A missing adapter gives null, which is not false, so nothing happens. Only a refused
        // enable() opens the Bluetooth settings.
        if (BluetoothAdapter.getDefaultAdapter()?.enable() == false) {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            intent.apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
            getApplication<App>().startActivity(intent)
        }
    }

    fun clickButton() {
        item.get()?.let { item ->
            when {
                // Order matters: id 3 opens location services only when it has a warning.
                // Otherwise it is marked succeeded, like any id other than 2.
                item.warning > 0 && item.id == 3L -> {
                    openLocationServices()
                }
                item.id == 2L -> {
                    openWifi()
                }
                else -> {
                    markSucceed()
                }
            }
        }
    }
 }
