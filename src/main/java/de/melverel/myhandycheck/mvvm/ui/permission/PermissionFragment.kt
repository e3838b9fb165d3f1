/*
 * Shows one permission request screen: getInstance stores the model and an initial_request flag in
 * the arguments, and init binds the view model, wires the buttons and loads the model. The confirm
 * button asks the host activity for the permission and hides the buttons until
 * buttonsShouldVisible shows them again. With initial_request true, becoming visible presses
 * confirm automatically, and shouldClick carries that press over to init if the view does not
 * exist yet.
 */
package de.melverel.myhandycheck.mvvm.ui.permission

import android.os.Build
import android.os.Bundle
import android.view.View

import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.FragmentPermissionBinding
import de.melverel.myhandycheck.mvvm.core.BaseFragment
import de.melverel.myhandycheck.mvvm.pojo.PermissionModel

class PermissionFragment : BaseFragment<PermissionViewModel, FragmentPermissionBinding>(PermissionViewModel::class.java) {
    companion object {
        fun getInstance(model: PermissionModel, initialRequest: Boolean = false): PermissionFragment {
            val fragment = PermissionFragment()

            val bundle = Bundle()
            bundle.putParcelable("permission_model", model)
            bundle.putBoolean("initial_request", initialRequest)

            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Set when the fragment became visible before its view existed, so that init can press confirm
     * once the binding is ready.
     */
    private var shouldClick: Boolean = false

    private fun initButtons() {
        binding?.confirmButton?.setOnClickListener {
            binding?.viewModel?.model?.get()?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity?.requestPermissions(Array(1) { permission }, permissionCode)
                    binding?.viewModel?.buttonVisible?.set(false)

                    (activity?.applicationContext as App).analytics.logEvent("screen_view", "permission_" + ((viewModel as PermissionViewModel).model.get()?.analyticsName ?: "unknown"), activity)
                }
            }
        }

        binding?.closeAppButton?.setOnClickListener {
            activity?.finish()

            (activity?.applicationContext as App).analytics.logEvent("button", "permission_close_app")
        }

        // Hides the description unless initial_request reads false; null arguments give null,
        // which also hides it.
        arguments.run {
            if (this?.getBoolean("initial_request") != false)
                binding?.desc?.visibility = View.GONE
        }
    }

    private fun parseIntent() {
        binding?.viewModel?.model?.set(arguments?.getParcelable("permission_model"))
    }

    private fun clickConfirm() {
        binding?.confirmButton?.performClick()
    }

    fun buttonsShouldVisible() {
        binding?.viewModel?.buttonVisible?.set(true)
    }

    override fun getLayoutRes(): Int =
        R.layout.fragment_permission

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The view is still null when this hint arrives before the fragment's view has been
        // created.
        if (isVisibleToUser && arguments != null && arguments?.getBoolean("initial_request") == true)
            if (view != null) {
                clickConfirm()
                shouldClick = false
            } else
                shouldClick = true
    }

    override fun init() {
        binding?.viewModel = viewModel
        initButtons()
        // Runs before the deferred click below so that confirm finds the model already set.
        parseIntent()
        if (shouldClick) {
            clickConfirm()
            shouldClick = false
        }
    }
}
