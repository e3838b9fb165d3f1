/*
 * Shows one precondition screen for the entity passed in the arguments and keeps its button in
 * step with the precondition status the view model emits. When the receiver matching the
 * precondition's type has seen enough broadcasts and the status has just turned to 1, it moves on
 * to the second precondition screen. All four broadcast receivers write into one shared
 * ReceiverStatus, which init zeroes and the status observer reads. Receivers are registered on the
 * activity in init and unregistered in onDestroy. The location settings screen is opened for a
 * result, and GPS is checked again when it returns.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import de.melverel.diagnostics.utils.battery.BatteryUtils
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.FragmentPreconditionDescBinding
import de.melverel.myhandycheck.mvvm.core.BaseFragment
import de.melverel.myhandycheck.mvvm.core.PreconditionNavigation
import de.melverel.myhandycheck.mvvm.core.PreconditionType
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.mvvm.pojo.PreconditionModel
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.BluetoothStatusReceiver
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.GpsStatusReceiver
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.ReceiverStatus
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.SimStateReceiver
import de.melverel.myhandycheck.mvvm.ui.precondition.receiver.WifiStateReceiver
import de.melverel.myhandycheck.mvvm.util.PreconditionHelper
import de.melverel.myhandycheck.utils.replaceFragmentRtL
import de.melverel.myhandycheck.utils.tryIgnore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PreconditionDescFragment :
  BaseFragment<PreconditionDescViewModel, FragmentPreconditionDescBinding>(
    PreconditionDescViewModel::class.java
  ) {
  private var preconditionEntity: PreconditionEntity? = null

  private var preconditionModel: PreconditionModel? = null

  var snackbar: Snackbar? = null

  /**
   * Request code that onActivityResult matches to recognise the return from the location settings
   * screen.
   */
  val OPEN_LOCATION_REQUEST = 1903

  /**
   * One instance is handed to every receiver, so the status observer can read each receiver's
   * field from a single object.
   */
  private val receiverStatus = ReceiverStatus()

  private val simStateReceiver = SimStateReceiver(receiverStatus)

  private val gpsStatusReceiver = GpsStatusReceiver(receiverStatus)

  private val wifiStateReceiver = WifiStateReceiver(receiverStatus)

  private val bluetoothStateReceiver = BluetoothStatusReceiver(receiverStatus)

  /**
   * A value of -1 means no status is known yet; it is seeded by the background sync read or by the
   * first emission.
   */
  private var latestStatus = -1


  override fun getLayoutRes(): Int {
    return R.layout.fragment_precondition_desc
  }

  /**
   * resultCode is not inspected, so leaving settings by pressing back still re-checks GPS and
   * updates the warning.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (requestCode == OPEN_LOCATION_REQUEST) {
      controlLocationChange()
    }
  }

  /**
   * Counters are zeroed before the receivers are registered, so the > 1 checks only count
   * broadcasts since this init. binding.viewModel must be set before parseIntent and the
   * observers, because every later call goes through binding?.viewModel and would silently do
   * nothing otherwise.
   */
  override fun init() {
    receiverStatus.isWifiReceiverStatusChanged = 0
    receiverStatus.isSimReceiverStatusChanged = 0
    receiverStatus.isGPSReceiverStatusChanged = 0
    receiverStatus.isNetworkReceiverStatusChanged = 0
    receiverStatus.isBluetoothStatusChanged = 0

    binding?.viewModel = viewModel
    initReceiver()
    parseIntent()
    initNavigation()
    initWarning()
    initLoading()
  }

  /**
   * Returning true marks back as handled, and the loading overlay is closed after navigating away.
   */
  override fun onBackPressed(): Boolean {
    goBack()
    (activity as BaseActivity).closeLoading()
    return true
  }

  /**
   * Registration used activity?. and could have been skipped, and unregistering a receiver that
   * was never registered throws IllegalArgumentException, so each call is wrapped in tryIgnore.
   */
  override fun onDestroy() {
    super.onDestroy()
    tryIgnore { activity?.unregisterReceiver(simStateReceiver) }
    tryIgnore { activity?.unregisterReceiver(gpsStatusReceiver) }
    tryIgnore { activity?.unregisterReceiver(wifiStateReceiver) }
    tryIgnore { activity?.unregisterReceiver(bluetoothStateReceiver) }
  }

  /**
   * After two seconds the loading flag is cleared, which the initLoading observer turns into
   * closeLoading; lifecycleScope cancels the wait if the fragment is destroyed first.
   */
  override fun onResume() {
    super.onResume()
    lifecycleScope.launch {
      delay(2000)
      binding?.viewModel?.loadingVisibility?.postValue(false)
    }
  }

  private fun controlLocationChange() {
    val context = requireActivity()
    if (!BatteryUtils.isGPSEnabled(context)) {
      binding?.viewModel?.showWarning()
    } else {
      // Posting 0 makes the initWarning observer dismiss the current snackbar.
      binding?.viewModel?.warning?.postValue(0)
    }
  }

  /**
   * Maps the model id to a page: 1 opens the first screen and 2 the second; any other page or a
   * null model leaves the screen unchanged.
   */
  private fun goBack() {
    preconditionModel?.let {
      val entityPage = PreconditionHelper.getEntityPageFromId(preconditionModel!!.id)
      when (entityPage) {
        1 -> (activity as BaseActivity).replaceFragmentRtL(FirstPreconditionFragment())
        2 -> (activity as BaseActivity).replaceFragmentRtL(SecondPreconditionFragment())
      }
    }
  }

  private fun initLoading() {
    // Clearing observers for this owner first keeps a repeated init from attaching a second
    // observer.
    binding?.viewModel?.loadingVisibility?.removeObservers(this)
    binding?.viewModel?.loadingVisibility?.observe(this, {
      if (it) (activity as BaseActivity).showLoading(R.string.prereqs_enable_wifi)
      else (activity as BaseActivity).closeLoading()
    })

  }

  private fun initNavigation() {
    binding?.viewModel?.navigation?.removeObservers(this)
    binding?.viewModel?.navigation?.observe(this, {
      // A null value is ignored; STILL is the resting value that openLocationActivity posts back,
      // so a LOCATION event is not handled twice.
      it ?: return@observe
      when (it) {
        PreconditionNavigation.LOCATION -> openLocationActivity()
        PreconditionNavigation.STILL -> {
        }
      }
    })
  }

  private fun initReceiver() {
    activity?.registerReceiver(
      simStateReceiver,
      IntentFilter("android.intent.action.SIM_STATE_CHANGED")
    )
    activity?.registerReceiver(
      gpsStatusReceiver,
      IntentFilter("android.location.PROVIDERS_CHANGED")
    )
    activity?.registerReceiver(
      wifiStateReceiver,
      IntentFilter("android.net.wifi.WIFI_STATE_CHANGED")
    )
    activity?.registerReceiver(
      bluetoothStateReceiver,
      IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    )
  }

  private fun initWarning() {
    binding?.viewModel?.warning?.removeObservers(this)
    binding?.viewModel?.warning?.observe(this, {
      // A positive value is a string resource shown in a snackbar and then reset to -1, so
      // re-delivery does not show it again. 0 dismisses the snackbar, and other negative values
      // are ignored.
      when {
        it > 0 -> {
          showWarningSnack(it)
          binding?.viewModel?.warning?.postValue(-1)
        }
        it == 0 -> {
          snackbar?.dismiss()
        }
        else -> {
          // noop
        }
      }
    })

    // Triggers the initial GPS warning check once the observer is attached.
    binding?.viewModel?.showWarning()
  }

  private fun openLocationActivity() {
    // Resets navigation before leaving so the LOCATION event does not fire again on return.
    binding?.viewModel?.navigation?.postValue(PreconditionNavigation.STILL)
    Toast.makeText(context, R.string.prereq_turn_on_location, Toast.LENGTH_LONG).show()
    startActivityForResult(
      Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
      OPEN_LOCATION_REQUEST
    )
  }

  private fun parseIntent() {
    // The argument must be present; the cast throws if getParcelable returns null.
    val entity = arguments?.getParcelable<PreconditionEntity>("precondition_entity") as PreconditionEntity
    preconditionEntity = entity
    preconditionModel = PreconditionHelper.getPreconditionFromId(entity.id)
    
    // Only for entity id 2, the bluetooth button is disabled while that condition's status is 1
    // and enabled otherwise.
    if (entity.id == 2L) {
      binding?.viewModel?.getBluetoothCondition()?.observe(this, {
        if (it.status == 1) {
          binding?.viewModel?.bluetoothButtonEnabled?.set(false)
        } else {
          binding?.viewModel?.bluetoothButtonEnabled?.set(true)
        }
      })
    }
    binding?.viewModel?.itemEntity?.set(entity)
    binding?.viewModel?.item?.set(preconditionModel)

    // The sync status is read off the main thread; a missing result becomes -1. It only seeds
    // latestStatus if no emission has set it yet.
    doAsync {
      val syncStatus = viewModel.getPreconditionSync()?.status ?: -1
      uiThread { if (latestStatus == -1) latestStatus = syncStatus }
    }

    binding?.viewModel?.getPrecondition()?.observe(this, {
      // Status 1 disables the button and shows the enabled text; any other status re-enables it
      // with the model's own button text.
      if (it.status == 1) {
        binding?.viewModel?.buttonEnabled?.set(false)
        binding?.viewModel?.buttonText?.set(R.string.prereqs_button_enabled)
        if (preconditionModel != null) {
          if (preconditionModel!!.type == PreconditionType.WIFI) {
            (activity as BaseActivity).closeLoading()
          }
          // Example: for a WIFI precondition, isWifiReceiverStatusChanged = 2, latestStatus = 0
          // and an emission of 1 navigate; a second emission of 1 finds latestStatus = 1 and
          // stays.
          if ((receiverStatus.isWifiReceiverStatusChanged > 1 || receiverStatus.isGPSReceiverStatusChanged > 1) && preconditionModel?.type == PreconditionType.WIFI
            ||
            receiverStatus.isBluetoothStatusChanged > 1 && preconditionModel?.type == PreconditionType.BLUETOOTH
            ||
            receiverStatus.isNetworkReceiverStatusChanged > 1 && preconditionModel?.type == PreconditionType.MOBILE
            ||
            receiverStatus.isSimReceiverStatusChanged > 1 && preconditionModel?.type == PreconditionType.SIM) {
            // Move on only when status has just changed to 1. latestStatus starts at -1, is seeded
            // from preconditionSync unless an emission came first, and is overwritten after every
            // emission, so a repeated status 1 does not navigate twice.
            if (latestStatus != it.status) {
              (activity as BaseActivity).replaceFragmentRtL(SecondPreconditionFragment())
            }
          }

        }

      } else {
        binding?.viewModel?.buttonEnabled?.set(true)
        if (preconditionModel != null) {
          binding?.viewModel?.buttonText?.set(preconditionModel!!.getButtonText())
        }
      }
      // Updated after every emission, whichever branch ran.
      latestStatus = it.status
    })

    // The toolbar close icon calls goBack, like the back button, but without closing the loading
    // overlay.
    if (preconditionModel != null) {
      (activity as BaseActivity).setUpBaseUI(
        false,
        preconditionModel!!.toolbar
      )
    }
    (activity as BaseActivity).setToolbarIcon(R.drawable.ic_clear_black_24dp)
    (activity as BaseActivity).setNavigationOnClickListener {
     goBack()
    }
  }

  private fun showWarningSnack(stringId: Int) {
    // Nothing is shown without a view; without a context the snackbar keeps its default colours.
    view?.let {
      snackbar = Snackbar.make(it, stringId, Snackbar.LENGTH_LONG)
      context?.let { context ->
        snackbar?.view?.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        (snackbar?.view?.findViewById<TextView>(R.id.snackbar_text) as TextView)
          .setTextColor(ContextCompat.getColor(context, R.color.branding_red))
      }
      snackbar?.show()
    }
  }

  companion object {

    /**
     * Stores the entity under the key that parseIntent reads back.
     */
    fun getInstance(entity: PreconditionEntity): PreconditionDescFragment {
      val bundle = Bundle()
      bundle.putParcelable("precondition_entity", entity)
      val fragment = PreconditionDescFragment()
      fragment.arguments = bundle
      return fragment
    }
  }
}
