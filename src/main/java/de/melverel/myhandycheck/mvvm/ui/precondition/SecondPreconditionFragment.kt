/*
 * Runs the second precondition screen. It checks SIM, GPS, WiFi, Bluetooth and the network
 * operator, and offers shortcuts that turn WiFi, Bluetooth and location on. During init it runs a
 * one-off check that reports each satisfied condition to the view model by id, then registers four
 * broadcast receivers for later state changes. It also observes the view model's precondition list
 * to fill two recyclers and to enable or disable the continue button. The view model's finish flag
 * drives navigation to SkipableTestFragment, and the shared firstTime flag allows an automatic
 * skip only on the first check.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.LiveData

import de.melverel.diagnostics.utils.battery.BatteryUtils
import de.melverel.diagnostics.utils.network.NetworkUtils
import de.melverel.diagnostics.utils.network.SIMUtils
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.FragmentPreconditionSecondBinding
import de.melverel.myhandycheck.diagnostics.debug.SkipableTestFragment
import de.melverel.myhandycheck.mvvm.core.BaseFragment
import de.melverel.myhandycheck.mvvm.core.PreconditionType
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.BluetoothStatusReceiver
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.GpsStatusReceiver
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.SimStateReceiver
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.WifiStateReceiver
import de.melverel.myhandycheck.mvvm.util.PreconditionHelper
import de.melverel.myhandycheck.utils.replaceFragment
import de.melverel.myhandycheck.utils.tryIgnore

class SecondPreconditionFragment : BaseFragment<SecondPreconditionViewModel, FragmentPreconditionSecondBinding>(SecondPreconditionViewModel::class.java) {

    // Conditions
    private var permissionRequested = false
    /**
     * Cached so that a repeated initRecycler reuses the same LiveData instead of asking the view
     * model for a new one.
     */
    private var preconditionLive: LiveData<List<PreconditionEntity>>? = null

    // Location
    val OPEN_LOCATION_REQUEST = 1903

    // Receivers
    private val simStateReceiver = SimStateReceiver()
    private val gpsStatusReceiver = GpsStatusReceiver()
    private val wifiStateReceiver = WifiStateReceiver()
    private val bluetoothStateReceiver = BluetoothStatusReceiver()

    // Recyclers
    private val requiredList = listOf(2L, 3L)

    override fun getLayoutRes(): Int = R.layout.fragment_precondition_second

    override fun init() {

        binding?.viewModel = viewModel

        // initReceiver runs initialCheck before registering, so current states are marked before
        // any broadcast arrives.
        initReceiver()
        initFinishListener()
        initRecycler()
    }

    override fun onDestroy() {
        super.onDestroy()

        preconditionLive?.removeObservers(requireActivity())
        tryIgnore { activity?.unregisterReceiver(simStateReceiver) }
        tryIgnore { activity?.unregisterReceiver(gpsStatusReceiver) }
        tryIgnore { activity?.unregisterReceiver(wifiStateReceiver) }
        tryIgnore { activity?.unregisterReceiver(bluetoothStateReceiver) }
    }

    override fun onResume() {
        super.onResume()

        if (permissionRequested) {
            permissionRequested = false
            binding?.viewModel?.finish?.postValue(true)
        }

        (binding?.readyRecycler?.adapter as? ReadyRecyclerAdapter)?.notifyDataSetChanged()
        (binding?.recommendRecycler?.adapter as? ReadyRecyclerAdapter)?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity).setUpBaseUI(true, R.string.prereq_almost_ready)
        App.get(activity as BaseActivity)?.analytics?.logEvent("screen_view", "precondition_ready", requireActivity())
    }

    // ------------------------ //
    // ---- Private Methods --- //
    // ----------------------- //

    private fun initFinishListener() {
        // Clearing first keeps a repeated init from stacking a second observer that would navigate
        // twice.
        binding?.viewModel?.finish?.removeObservers(this)
        // Resetting finish to false after navigating stops a later re-delivery of true from
        // replacing the fragment again.
        binding?.viewModel?.finish?.observe(this, { if (it) { (activity as BaseActivity).replaceFragment(SkipableTestFragment.createInstance()) ; binding?.viewModel?.finish?.postValue(false) } })
    }

    private fun initReceiver() {
        initialCheck()
        activity?.registerReceiver(simStateReceiver, IntentFilter("android.intent.action.SIM_STATE_CHANGED"))
        activity?.registerReceiver(gpsStatusReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
        activity?.registerReceiver(wifiStateReceiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
        activity?.registerReceiver(bluetoothStateReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    /********************** RECYCLER **********************/

    private fun initRecycler() {
        // Only the required recycler gets a click callback, so only entries with ids 2 and 3 can
        // open settings through openButton.
        binding?.readyRecycler?.adapter = ReadyRecyclerAdapter(this, { openButton(it) })
        binding?.recommendRecycler?.adapter = ReadyRecyclerAdapter(this)

        if (preconditionLive == null) preconditionLive = binding?.viewModel?.getPreconditionList()

        // Observers are removed before observing again so each list update is handled once.
        preconditionLive?.removeObservers(this)
        // Entries with ids 2 and 3 go to the ready recycler. Everything else except Bluetooth (id
        // 9) goes to the recommend recycler, because Bluetooth is folded into the WiFi status.
        preconditionLive?.observe(this, {

            // WiFi only counts as ready when Bluetooth is enabled as well
            var bluetooth = it.find { it.id == 9L }
            var wifi = it.find { it.id == 2L }
            // This mutates the entity in place. For example, WiFi status 1 with Bluetooth status 0
            // or missing becomes 0, while WiFi 1 with Bluetooth 1 stays 1.
            if (wifi != null) wifi.status = if (wifi.status == 1 && bluetooth != null && bluetooth.status == 1) 1 else 0

            // Finds the first WIFI or GPS entry whose status is not 1. A null result means both
            // are ready, which shows the ready title and enables the button.
            val notReady = it.find {

                val preconditionType = PreconditionHelper.getPreconditionFromId(it.id).type
                (preconditionType == PreconditionType.WIFI || preconditionType == PreconditionType.GPS) && it.status != 1
            }
            if (notReady == null) {
                (activity as BaseActivity).setUpBaseUI(true, R.string.prereq_ready)
                binding?.viewModel?.buttonEnabled?.set(true)
            } else {
                (activity as BaseActivity).setUpBaseUI(true, R.string.prereq_almost_ready)
                binding?.viewModel?.buttonEnabled?.set(false)
            }

            (binding?.readyRecycler?.adapter as? ReadyRecyclerAdapter)?.submitList(it.filter { it: PreconditionEntity -> requiredList.contains(it.id) })
            (binding?.recommendRecycler?.adapter as? ReadyRecyclerAdapter)?.submitList(it.filter { it: PreconditionEntity -> it.id != 9L && !requiredList.contains(it.id) })
        })
    }

    /********************** CHECK *************************/

    private fun initialCheck() {

        // Counts how many of the five checks pass. For example, SIM, GPS, WiFi, Bluetooth and
        // operator all passing gives 5, which allows the automatic skip.
        var counter = 0

        if (SIMUtils.isSimReady(context)) {
            binding?.viewModel?.markSucceed(0)
            counter += 1
        }

        if (BatteryUtils.isGPSEnabled(context)) {
            binding?.viewModel?.markSucceed(3)
            counter += 1
        }

        if (NetworkUtils.isWifiConnectedOrConnecting(context)) {
            binding?.viewModel?.markSucceed(2)
            counter += 1
        }

        if (BatteryUtils.isBlueToothEnabled()) {
            binding?.viewModel?.markSucceed(9)
            counter += 1
        }

        // Check for SIM card network provider
        val operatorName: String = SIMUtils.getOperatorName(context)
        // An empty operator name leaves id 1 unmarked and the counter unchanged.
        if (operatorName.isNotEmpty()) {
            binding?.viewModel?.markSucceed(1)
            counter += 1
        }

        // firstTime lives in the companion object, so it is shared across instances. A recreated
        // fragment never auto-skips, even when all five checks pass.
        if (firstTime && counter == 5) skipable()
        firstTime = false
    }

    /********************** OPENING ***********************/

    private fun openBluetooth() {
        // Without a default adapter, Bluetooth is unavailable and nothing happens.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ?: return
        // If enable() returns false, the Bluetooth settings screen is opened in a new task so the
        // user can switch it on manually.
        val isBluetoothOn = bluetoothAdapter.enable()

        if (! isBluetoothOn) {
            val intent = Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    private fun openGPS() {
        Toast.makeText(context, R.string.prereq_turn_on_location, Toast.LENGTH_LONG).show()
        // The toast tells the user what to switch on before the location settings open with
        // OPEN_LOCATION_REQUEST as the request code.
        startActivityForResult(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), OPEN_LOCATION_REQUEST)
    }

    private fun openWiFi() {
        // If WiFi can be enabled programmatically, no settings screen is shown.
        if (NetworkUtils.setWifiEnabled(requireActivity(), true)) return

        // On Android Q and later the WiFi panel is used. Older versions prefer wireless settings
        // when an activity resolves it, and fall back to WiFi settings if none does or the query
        // throws.
        val intent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent(android.provider.Settings.Panel.ACTION_WIFI)
        } else {
            try {
                Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS).let {
                    if (requireActivity().packageManager.queryIntentActivities(it, 0).isEmpty()) Intent(android.provider.Settings.ACTION_WIFI_SETTINGS) else it
                }
            } catch (e: Exception) {
                Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
            }
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun openButton(preconditionId: Int) {
        // Id 2 opens both WiFi and Bluetooth, since WiFi only counts as ready when Bluetooth is on
        // too.
        if (preconditionId == 2) {
            openWiFi()
            openBluetooth()
        } else if (preconditionId == 3) {
            openGPS()
        }
    }

    /********************** CALLBACKS ********************/

    private fun skipable() = binding?.viewModel?.clickButton()

    companion object {

        // Starts true and is set to false after the first initialCheck, for as long as the class
        // stays loaded.
        var firstTime = true
    }
}
