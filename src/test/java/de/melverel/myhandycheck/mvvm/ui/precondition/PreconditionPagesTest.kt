/*
 * Drives the precondition checklist of a test run, with Robolectric shadows setting the Wi-Fi,
 * location and Bluetooth states. Each test waits for the precondition table to have rows, opens
 * the run screen and reads the current page from content_frame through a lambda, because each
 * continue replaces that fragment. The first test turns Wi-Fi and GPS on through shadows and
 * broadcasts. The app's receivers then mark rows 2 and 3 done in the table, which enables
 * continue. The second test checks that the Wi-Fi row's switch still opens the system panel on a
 * phone without Bluetooth.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.provider.Settings
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.contract.ContractActivity
import de.melverel.myhandycheck.databinding.ItemPrereqReadyTwoBinding
import de.melverel.myhandycheck.diagnostics.debug.SkipableTestFragment
import de.melverel.myhandycheck.mvvm.ui.Backend
import de.melverel.myhandycheck.mvvm.util.ui.AppButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter

@RunWith(RobolectricTestRunner::class)
class PreconditionPagesTest {
    companion object {
        @BeforeClass @JvmStatic fun start() = Backend.start()
    }

    /**
     * The test run opens the checklist, continue opens page 2. Wi-Fi and GPS are off: the Wi-Fi row's switch
     * opens the Wi-Fi panel; once on, their receivers mark the rows, and continue opens the test list.
     */
    @Test
    fun receiversMarkWifiAndGpsAndContinueGoesOn() {
        val app = RuntimeEnvironment.getApplication() as App
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        // With Wi-Fi not modifiable, the app cannot turn it on itself, and the row's switch is
        // expected to open the system panel instead.
        wifi.setWifiModifiable(false)
        wifi.setWifiState(WifiManager.WIFI_STATE_DISABLED)
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val dao = app.appDatabase.preconditionDao()
        // The pages show rows from this table, so nothing is opened until it has any.
        Backend.waitFor { dao.getCountSync() > 0 }

        val screen = Robolectric.buildActivity(ContractActivity::class.java).setup()
        val run = screen.get()
        // This is a lambda rather than a value, because each continue swaps the fragment in
        // content_frame.
        val page = { run.supportFragmentManager.findFragmentById(R.id.content_frame) }
        // Continue is the first AppButton among the children of the page root's first child, so
        // this lookup depends on that nesting.
        fun continueButton() = ((page()!!.requireView() as ViewGroup).getChildAt(0) as ViewGroup).let { v -> (0 until v.childCount).map(v::getChildAt) }
            .filterIsInstance<AppButton>().first()
        Backend.waitFor { page() is FirstPreconditionFragment }
        continueButton().button.performClick()
        Backend.waitFor { page() is SecondPreconditionFragment }
        Backend.waitFor { dao.getPreconditionWithIdSync(9).status == 1 }
        assertFalse(continueButton().button.isEnabled)

        val required = page()!!.requireView().findViewById<RecyclerView>(R.id.ready_recycler)
        // The recycler may have no children yet right after the page is shown, so the test waits
        // for the first bound row.
        Backend.waitFor { required.childCount > 0 }
        // The row is chosen by the id of its bound item (2 for Wi-Fi), not by its position.
        val wifiRow = (0 until required.childCount).map(required::getChildAt)
            .first { DataBindingUtil.getBinding<ItemPrereqReadyTwoBinding>(it)!!.viewModel!!.item.get()!!.id == 2L }
        wifiRow.findViewById<SwitchCompat>(R.id.enabled_switch).performClick()
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(run).nextStartedActivity.action)

        // The shadow state answers later queries, and the broadcast is what reaches the receiver;
        // both are needed for the row to change.
        wifi.setWifiState(WifiManager.WIFI_STATE_ENABLED)
        app.sendBroadcast(Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // PROVIDERS_CHANGED carries no state here, so the receiver has to read GPS from the
        // location manager. That is why the shadow is switched on before the broadcast.
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        Backend.waitFor { dao.getPreconditionWithIdSync(2).status == 1 && dao.getPreconditionWithIdSync(3).status == 1 }
        // Continue becomes enabled only after the rows are marked done, so the test waits on it
        // again.
        Backend.waitFor { continueButton().button.isEnabled }
        continueButton().button.performClick()
        Backend.waitFor { page() is SkipableTestFragment }
        // Leaving the screen aborts the test run it started.
        screen.pause().stop().destroy()
    }

    /** On a phone without Bluetooth, the Wi-Fi row's switch on page 2 still opens the Wi-Fi panel. */
    @Test
    fun wifiSwitchOpensThePanelWithoutBluetooth() {
        // With Bluetooth unsupported, page 2 must still build its rows and handle the Wi-Fi
        // switch.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val app = RuntimeEnvironment.getApplication() as App
        shadowOf(app.getSystemService(WifiManager::class.java)).apply { setWifiModifiable(false); setWifiState(WifiManager.WIFI_STATE_DISABLED) }
        Backend.waitFor { app.appDatabase.preconditionDao().getCountSync() > 0 }
        val run = Robolectric.buildActivity(ContractActivity::class.java).setup().get()
        val page = { run.supportFragmentManager.findFragmentById(R.id.content_frame) }
        Backend.waitFor { page() is FirstPreconditionFragment }
        ((page()!!.requireView() as ViewGroup).getChildAt(0) as ViewGroup).let { v -> (0 until v.childCount).map(v::getChildAt) }
            .filterIsInstance<AppButton>().first().button.performClick()
        Backend.waitFor { page() is SecondPreconditionFragment }
        val required = page()!!.requireView().findViewById<RecyclerView>(R.id.ready_recycler)
        Backend.waitFor { required.childCount > 0 }
        (0 until required.childCount).map(required::getChildAt)
            .first { DataBindingUtil.getBinding<ItemPrereqReadyTwoBinding>(it)!!.viewModel!!.item.get()!!.id == 2L }
            .findViewById<SwitchCompat>(R.id.enabled_switch).performClick()
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(run).nextStartedActivity.action)
    }
}
