/*
 * Runs the optional accessories photo test as a series of screens driven by a status number from
 * the runner. runTest first shows instructions that ask for camera permission, and confirming them
 * builds an AccessoriesTestRunner and starts the base test run. The runner reports progress
 * through onUpdate, which swaps a camera, review or done layout into the shared test container.
 * Each screen's buttons call back into the runner (capture, reCapture, updateStatus, done,
 * repeat), so the runner field is shared state that every screen reads, mostly through a safe
 * cast.
 */
package de.melverel.diagnostics.tests

import android.Manifest
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import de.melverel.diagnostics.core.BaseDiagnosticsActivity
import de.melverel.diagnostics.testrunner.AccessoriesTestRunner
import de.melverel.diagnostics.ui.GalleryAdapter
import de.melverel.diagnostics.ui.R
import de.melverel.utils.ZoomImageFragment

import java.io.File

class AccessoriesTestProcedure : BaseTestProcedure() {

    /**
     * Builds the runner only when gui is present, then calls the base runTest rather than this
     * class's override, which would show the instructions again.
     */
    private fun startTest() {
        runner = gui?.let {
            AccessoriesTestRunner(this, it)
        }
        super.runTest()
    }

    /**
     * Drops the runner, hides the skip button that runTest showed, and turns scrolling back on
     * after the review screen switched it off.
     */
    override fun cleanUp() {
        super.cleanUp()
        runner = null
        btnSkip?.visibility = View.GONE
        onScrollNeeded(true)
    }

    override fun getAnalyticsName() = "test_accessories"

    override val headerImageResource: Int get() = R.drawable.ic_illus_accessories

    override val testNameResource: Int get() = R.string.navbar_optional_photos

    /**
     * Maps runner status to a screen: 0 and 2 open the camera, 1 and 3 review the photo just taken
     * and pass status minus one (1 becomes 0, 3 becomes 2), and 4 shows the gallery; any other
     * value changes nothing.
     */
    override fun onUpdate(status: Int) {

        when (status) {
            // camera for the first and the second photo
            0, 2 -> prepareUI()

            // review of the first and the second photo
            1, 3 -> showReviewUI(status - 1)

            4 -> showDoneUI()
        }
    }

    /**
     * Camera screen: like the other screens, it resets the GUI before attaching the new layout and
     * switching to full screen.
     */
    override fun prepareUI() {
        val layout = LayoutInflater.from(gui)
            .inflate(R.layout.layout_accessories, test.testContainer, false) as ViewGroup
        resetGUIAfterCustomLayout()
        setUpGUIForCustomLayout(layout)
        onFullScreenNeeded(true)


        testName = layout.findViewById(R.id.test_name)
        (runner as? AccessoriesTestRunner)?.apply {
            // Status 2 means the second photo, so the title changes; otherwise the layout's own
            // title stays.
            if (currentStatus == 2) {
                testName.setText(R.string.photo2_optional_photos)
            }
        }
        layout.findViewById<View>(R.id.cancel).setOnClickListener {
            skipTest(false)
        }
        layout.findViewById<View>(R.id.shutter).setOnClickListener {
            (runner as? AccessoriesTestRunner)?.capture()
        }
        (runner as? AccessoriesTestRunner)?.run(
            layout.findViewById(R.id.preview)
        )
    }

    private fun showDoneUI() {
        val layout = LayoutInflater.from(gui)
            .inflate(R.layout.layout_accessories_done, test.testContainer, false) as ViewGroup
        resetGUIAfterCustomLayout()
        setUpGUIForCustomLayout(layout)
        onFullScreenNeeded(true)


        // Tapping a gallery item opens the image at that path in a zoom view; gui must be a
        // BaseDiagnosticsActivity or the cast throws.
        val recycler = layout.findViewById<RecyclerView>(R.id.recycler)
        recycler.adapter = GalleryAdapter { path ->
            gui?.let {
                ZoomImageFragment.showZoomFragment(it as BaseDiagnosticsActivity, File(path))
            }
        }

        (recycler.adapter as? GalleryAdapter)?.apply {
            // If runner is not an AccessoriesTestRunner, the list submitted is null.
            submitList((runner as? AccessoriesTestRunner)?.imageList)
        }

        layout.findViewById<View>(R.id.retry).setOnClickListener {
            showRetryDialog()
        }
        layout.findViewById<View>(R.id.finish).setOnClickListener {
            completeTest(true)
        }
    }

    /**
     * Receives 0 for the first photo or 2 for the second, and passes that value back to reCapture
     * so the same photo is retaken.
     */
    private fun showReviewUI(status: Int) {
        val layout = LayoutInflater.from(gui)
            .inflate(R.layout.layout_accessories_review, test.testContainer, false) as ViewGroup
        resetGUIAfterCustomLayout()
        setUpGUIForCustomLayout(layout)
        onScrollNeeded(false)
        onFullScreenNeeded(true)


        testName = layout.findViewById(R.id.test_name)
        headerImage = layout.findViewById(R.id.image)
        // The hard cast and last() throw unless the runner is an AccessoriesTestRunner with at
        // least one image.
        headerImage?.setImageURI(Uri.fromFile(File((runner as AccessoriesTestRunner).imageList.last())))

        layout.findViewById<View>(R.id.retake).setOnClickListener {
            (runner as? AccessoriesTestRunner)?.reCapture(status)
        }
        // Only the first review offers adding another photo, so at most two photos are taken; for
        // status 2 the button is hidden but keeps its space in the layout.
        if(status > 1)
            layout.findViewById<View>(R.id.add_photo).visibility = View.INVISIBLE
        else
            layout.findViewById<View>(R.id.add_photo).setOnClickListener {
                (runner as? AccessoriesTestRunner)?.updateStatus()
            }
        layout.findViewById<View>(R.id.done).setOnClickListener {
            (runner as? AccessoriesTestRunner)?.done()
        }
    }

    /**
     * Asks for confirmation before calling repeat on the runner; cancel only dismisses the dialog.
     */
    private fun showRetryDialog() {
        gui?.apply {
            AlertDialog.Builder(this as BaseDiagnosticsActivity, R.style.AppTheme_DialogDefault)
                .setMessage(R.string.sure_delete_optional_photos)
                .setNegativeButton(
                    R.string.CANCEL
                ) { dialog, _ -> dialog?.dismiss() }
                .setPositiveButton(
                    R.string.delete
                ) { dialog, _ ->
                    (runner as? AccessoriesTestRunner)?.repeat()
                    dialog?.dismiss()
                }
                .create().show()
        }
    }

    /**
     * The instructions start the test only on confirmation, while the skip button is shown
     * straight away.
     */
    override fun runTest() {
        showInstructionsWithPermission(
            R.string.instruction_optional_photos,
            R.drawable.ic_illus_accessories,
            R.string.lets_go,
            { startTest() },
            listOf(
                Manifest.permission.CAMERA
            )
        )
        btnSkip?.visibility = View.VISIBLE
    }

    /**
     * Reporting a failure does nothing in this test.
     */
    override fun testFailed() {}
}
