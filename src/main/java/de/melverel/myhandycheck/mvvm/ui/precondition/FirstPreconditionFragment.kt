/*
 * Shows the first precondition screen: a list from the view model's first-page query, rendered by
 * ReadyRecyclerAdapter, and a button whose result arrives through the view model's finish
 * LiveData. A true value sets SecondPreconditionFragment.firstTime and moves to that fragment,
 * while false finishes the host activity, which the code casts to BaseActivity throughout.
 */
package de.melverel.myhandycheck.mvvm.ui.precondition

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import de.melverel.myhandycheck.App
import de.melverel.myhandycheck.BaseActivity
import de.melverel.myhandycheck.BuildConfig
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.FragmentPreconditionFirstBinding
import de.melverel.myhandycheck.mvvm.core.BaseFragment
import de.melverel.myhandycheck.mvvm.db.entity.PreconditionEntity
import de.melverel.myhandycheck.utils.replaceFragment
import de.melverel.utils.startAnimatingIfNotLowRam

class FirstPreconditionFragment : BaseFragment<FirstPreconditionViewModel, FragmentPreconditionFirstBinding>(FirstPreconditionViewModel::class.java) {

    override fun getLayoutRes() = R.layout.fragment_precondition_first

    override fun init() {
        // Must come before the setup calls below, which reach the view model through
        // binding?.viewModel and would register nothing if it were unset.
        binding?.viewModel = viewModel

        initFinishListener()
        initRecycler()

        binding?.clockImage?.setOnClickListener {
            // The clock image opens the debug drawer only in builds with EXTRA_DEBUGGING set.
            if (BuildConfig.EXTRA_DEBUGGING) {
                (activity as? BaseActivity)?.openDebugDrawer()
            }
        }
    }

    private fun initFinishListener() {
        // Removing earlier observers first keeps a repeated init from stacking observers that
        // would each act on a single finish value.
        binding?.viewModel?.finish?.removeObservers(this)
        binding?.viewModel?.finish?.observe(this, Observer<Boolean> {
            if (it) {
                SecondPreconditionFragment.firstTime = true
                (activity as BaseActivity).replaceFragment(SecondPreconditionFragment())
            } else {
                (activity as BaseActivity).finish()
            }
        })
    }

    private fun initRecycler() {
        binding?.readyRecycler?.adapter = ReadyRecyclerAdapter(this)
        binding?.viewModel?.getPreconditionList()?.removeObservers(this)
        binding?.viewModel?.getPreconditionList()?.observe(this, Observer<List<PreconditionEntity>> {
            (binding?.readyRecycler?.adapter as ReadyRecyclerAdapter).submitList(it)
        })


        binding?.clockImage?.startAnimatingIfNotLowRam()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseActivity).apply {
            setUpBaseUI(true, R.string.prereq_needs)
            App.get(this)?.analytics?.logEvent("screen_view", "precondition_start", requireActivity())
        }
    }
}
