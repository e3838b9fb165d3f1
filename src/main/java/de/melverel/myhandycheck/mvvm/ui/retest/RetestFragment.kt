/*
 * Reruns a chosen set of diagnostic tests inside the hosting DiagnosticsActivity, whose
 * Diagnostics object it shares. The test ids come from the "retest_ids" argument set by
 * getInstance. TestRunningDelegate gets the first chance to build and set up the view. A posted
 * init then fills the shared test list with the matching tests and starts them. The host must be a
 * DiagnosticsActivity, or the casts throw.
 */
package de.melverel.myhandycheck.mvvm.ui.retest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.DiagnosticsModel
import de.melverel.diagnostics.engine.Test
import de.melverel.myhandycheck.R
import de.melverel.myhandycheck.databinding.FragmentRetestBinding
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity
import de.melverel.myhandycheck.legacy.TestRunningDelegate
import de.melverel.myhandycheck.mvvm.core.BaseFragment

import java.lang.ref.WeakReference

class RetestFragment :
    BaseFragment<RetestFragmentViewModel, FragmentRetestBinding>(RetestFragmentViewModel::class.java) {

    private val testDelegate = TestRunningDelegate()

    override fun init() {
        // This is null when the fragment was made without getInstance; the filter below then keeps
        // no test.
        val testsToRetest = arguments?.getIntegerArrayList("retest_ids")
        val activity = requireActivity() as DiagnosticsActivity
        val diagnostics = activity.diagnostics
        diagnostics.clearTests()
        diagnostics.ctx = WeakReference(requireActivity())
        // Keeps only tests whose idaId is among the requested ids, so ids [3, 7] against tests 3,
        // 5 and 7 keep 3 and 7. If diagnosticsModel is null, the result is null and nothing is
        // added.
        val allTests = diagnostics.diagnosticsModel?.allTests()?.filter {
            testsToRetest?.contains(it.idaId) ?: false
        }
        allTests?.forEach {
            // Each kept test is flagged to run before it is added to the list.
            it.isSelectedToRun = true
            diagnostics.addTestToList(it)
        }
        (requireActivity() as DiagnosticsActivity).diagnostics.startTests(1903L)
    }

    /**
     * The delegate's view is used when it returns one; only a null result falls back to
     * BaseFragment's own inflation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        testDelegate.onCreateView(inflater, container, savedInstanceState, this, getLayoutRes())
            ?: super.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        testDelegate.onViewCreated(view, savedInstanceState, this)
        // init runs after the delegate has handled the view and once the window is attached, so the
        // activity's hiding of the test buttons on attach comes before a test shows them, as in a full run.
        view.post { init() }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_retest

    companion object {
        /**
         * Wraps the ids in a Bundle so they survive the fragment being recreated.
         */
        fun getInstance(retestIds: ArrayList<Int>) = RetestFragment().apply {
            val bundle = Bundle()
            bundle.putIntegerArrayList("retest_ids", retestIds)
            arguments = bundle
        }
    }

}
