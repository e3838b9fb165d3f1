package de.melverel.myhandycheck.mvvm.ui.welldone

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer

import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.FragmentWellDoneBinding
import de.melverel.myhandycheck.mvvm.core.BaseFragment
import de.melverel.myhandycheck.utils.ConnectionUtil

class WellDoneFragment: BaseFragment<WellDoneViewModel, FragmentWellDoneBinding>(WellDoneViewModel::class.java) {

    override fun onBackPressed(): Boolean {
        return true
    }

    private fun checkConnection() {
        var networkDialog: AlertDialog? = null
        val waitingTestCount = binding?.viewModel?.waitingTestCount
        (requireActivity() as BaseActivity).let {
            networkDialog = it.createInternetFinishDialog()
        }
        ConnectionUtil.getInstance(requireActivity()).observe(this, Observer {
            if (!it) {
                if (networkDialog == null) networkDialog = (requireActivity() as BaseActivity).createInternetFinishDialog()
                networkDialog?.show()
                // While offline, pending-count updates are ignored, so getData is never triggered
                // without a connection.
                waitingTestCount?.removeObservers(this)
            } else {
                networkDialog?.dismiss()
                // Once cleared, the dialog is created again on a later connection loss.
                networkDialog = null
                waitingTestCount?.observe(this, Observer { cnt ->
                    val isLoading = cnt > 0
                    // Data is fetched only when no tests are waiting (a count of 0). Any positive
                    // count just shows the loading state.
                    if (!isLoading) {
                        binding?.viewModel?.getData()
                    } else {
                        binding?.viewModel?.isLoading?.set(isLoading)
                    }
                })
            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_well_done
    }

    override fun init() {
        binding?.viewModel = viewModel
        binding?.lifecycleOwner = this
        // The binding joins only the test report button; sell and check prices go to the view model here.
        binding?.root?.findViewById<View>(R.id.sell_button)?.setOnClickListener { viewModel.helpMe() }
        binding?.root?.findViewById<View>(R.id.check_prices_button)?.setOnClickListener { viewModel.checkPrices() }
        // The grade is read again once no result waits for upload (offline: a dialog that closes the screen).
        checkConnection()
    }
}
