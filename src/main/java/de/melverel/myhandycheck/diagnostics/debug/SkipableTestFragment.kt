/*
 * Builds the list for a diagnostics run and hands the screen to a TestRunningDelegate. onCreate
 * first clears the activity's Diagnostics list and points its context at the current activity. It
 * then adds each test from the model whose idaId is not in the skipped argument, with each test
 * flagged to run. onCreateView and onViewCreated pass straight through to the delegate, so the
 * list is filled before the delegate creates its view.
 */
package de.melverel.myhandycheck.diagnostics.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import de.melverel.myhandycheck.diagnostics.DiagnosticsActivity
import de.melverel.myhandycheck.legacy.TestRunningDelegate
import java.lang.ref.WeakReference

/**
 * The test run's list: every test of the configured flow except the ones to skip, started as soon
 * as the list is shown.
 */
class SkipableTestFragment : Fragment() {

    /**
     * Created along with the fragment, so it exists before onCreateView hands view creation to it.
     */
    private val testDelegate = TestRunningDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The tests are chosen before the delegate builds the list rows from them.
        val skipped = arguments?.getIntegerArrayList(ARG_SKIPPED_TESTS) ?: arrayListOf()
        // The cast throws ClassCastException if any other activity hosts this fragment.
        val diagnostics = (requireActivity() as DiagnosticsActivity).diagnostics
        // Emptied first, so re-creating the fragment starts from the filtered tests alone.
        diagnostics.clearTests()
        // A WeakReference does not keep the activity alive after it is destroyed.
        diagnostics.ctx = WeakReference(requireActivity())
        // If diagnosticsModel is null, nothing is added. Example: tests with idaId 1, 2 and 3 and
        // skipped [3] add only 1 and 2.
        diagnostics.diagnosticsModel?.allTests()?.filter { !skipped.contains(it.idaId) }?.forEach {
            it.isSelectedToRun = true
            diagnostics.addTestToList(it)
        }
    }

    /**
     * Returns whatever view the delegate creates for this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        testDelegate.onCreateView(inflater, container, savedInstanceState, this, 0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        testDelegate.onViewCreated(view, savedInstanceState, this)
    }

    companion object {
        private const val ARG_SKIPPED_TESTS = "skipped_tests"

        /**
         * With an empty skip list, every test of the model is added.
         */
        fun createInstance() = createInstance(arrayListOf())

        /**
         * The skipped ids go under ARG_SKIPPED_TESTS. auto_start is a literal key, so anything
         * reading it must use the same string.
         */
        fun createInstance(skippedTests: ArrayList<Int>) = SkipableTestFragment().apply {
            arguments = Bundle().apply {
                putIntegerArrayList(ARG_SKIPPED_TESTS, skippedTests)
                putBoolean("auto_start", true)
            }
        }
    }
}
