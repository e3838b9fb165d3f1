package de.melverel.diagnostics.tests

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import de.melverel.diagnostics.engine.DiagMessageType
import de.melverel.diagnostics.engine.Diagnostics
import de.melverel.diagnostics.engine.HardwareTestProcedure
import de.melverel.diagnostics.engine.Jsonable
import de.melverel.diagnostics.testrunner.core.TestStatus
import de.melverel.diagnostics.testrunner.pojo.DialogModel
import de.melverel.diagnostics.ui.R
import org.xml.sax.Attributes

/**
 * Base of the interactive test procedures: the running-test layout (title, header image, progress),
 * the runner's results turned into the test's outcome, and the full-screen, scroll and dialog requests
 * sent to the host.
 */
abstract class BaseTestProcedure : HardwareTestProcedure() {

    lateinit var testName: TextView
    var headerImage: ImageView? = null
    lateinit var progress: ProgressBar

    /** Image shown in the header while the test runs; 0 keeps the layout's. */
    open val headerImageResource: Int = 0

    /** Title shown while the test runs; 0 keeps the layout's. */
    open val testNameResource: Int = 0

    override fun initializeTransientFields() {}

    override fun verify() {}

    override fun isConfigurationObligatory(): Boolean = false

    override fun onNestedXMLElementStarted(localName: String, attributes: Attributes) {}

    override fun onNestedXMLElementEnded(localName: String) {}

    override fun getTestImgIconId(): Int = headerImageResource

    override fun runTest() {
        super.runTest()
        prepareUI()
    }

    /** A completed, skipped or aborted test stops its runner (sensors, receivers, timers, speech). */
    override fun cleanUp() {
        runner?.abort()
    }

    /** Shows the running-test layout in the test container and binds its views. */
    override fun prepareUI() {
        val activity = gui ?: return
        resetGUIAfterCustomLayout()
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.layout_test_running, test.testContainer, false) as ViewGroup
        setUpGUIForCustomLayout(view)
        testName = view.findViewById(R.id.test_name)
        headerImage = view.findViewById(R.id.header_image)
        progress = view.findViewById(R.id.progress)
        if (testNameResource > 0) {
            testName.setText(testNameResource)
            testName.tag = testNameResource
        }
        if (headerImageResource > 0) {
            headerImage?.setImageResource(headerImageResource)
        }
    }

    open fun testSuccess() {
        completeTest(true)
    }

    open fun testFailed() {
        skipTest(true)
    }

    /** Asks whether to repeat the test or to skip it. */
    open fun testTimedOut() {
        askUserFeedback(
            de.melverel.diagnostics.R.string.ERROR_TEST_GENERIC_BODY,
            de.melverel.diagnostics.R.string.SKIP_TESTS, View.OnClickListener { skipTest() },
            de.melverel.diagnostics.R.string.REPEAT, View.OnClickListener { repeatTest() }
        )
    }

    /** Asks the user to confirm skipping the test; yes skips it. */
    fun showSkipDialog() {
        val activity = gui ?: return
        AlertDialog.Builder(activity)
            .setMessage(de.melverel.diagnostics.R.string.SKIP_TESTS)
            .setPositiveButton(de.melverel.diagnostics.R.string.YES) { dialog, _ ->
                dialog.dismiss()
                skipTest()
            }
            .setNegativeButton(de.melverel.diagnostics.R.string.NO) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onFullScreenNeeded(needed: Boolean) {
        if (needed) {
            onMessageToListener(test, Diagnostics.MSG_ID_REQUEST_FULLSCREEN, DiagMessageType.REQUESTFEATURE, "", "", "", "", 0)
        } else {
            exitFullScreen()
        }
    }

    fun exitFullScreen() {
        onMessageToListener(test, Diagnostics.MSG_ID_REQUEST_HEADER, DiagMessageType.REQUESTFEATURE, "", "", "", "", 0)
    }

    fun onScrollNeeded(needed: Boolean) {
        val id = if (needed) Diagnostics.MSG_ID_REQUEST_SCROLL_VIEW else Diagnostics.MSG_ID_REQUEST_NO_SCROLL_VIEW
        onMessageToListener(test, id, DiagMessageType.REQUESTFEATURE, "", "", "", "", 0)
    }

    /** A runner's error is a message for the user (a string resource): shown briefly. */
    override fun onError(code: Int) {
        val activity = gui ?: return
        activity.runOnUiThread { Toast.makeText(activity, code, Toast.LENGTH_SHORT).show() }
    }

    /** The runner found no enrolled credential: the host opens the settings. */
    override fun onPermissionNeeded() {
        onMessageToListener(test, 0L, DiagMessageType.FINGERPRINT, "", "", "", "", 0)
    }

    override fun showDialog(model: DialogModel) {
        val activity = gui ?: return
        fun text(res: Int) = if (res > 0) activity.getString(res) else ""
        onMessageToListener(test, 0L, model.type, text(model.title), text(model.msg), text(model.yesText), text(model.noText), model.imgResID)
    }

    override fun onFinish(status: TestStatus) {
        val activity = gui
        if (activity != null) activity.runOnUiThread { dispatch(status) } else dispatch(status)
    }

    override fun onFinish(status: TestStatus, comment: Jsonable) {
        test.setResultJson(comment)
        onFinish(status)
    }

    override fun onResultJsonAdded(resultJson: Jsonable) {
        test.setResultJson(resultJson)
    }

    private fun dispatch(status: TestStatus) {
        when (status) {
            TestStatus.SUCCEED -> testSuccess()
            TestStatus.FAILED -> testFailed()
            TestStatus.TIMEOUT -> testTimedOut()
            TestStatus.IMPOSSIBLE -> onResultImpossible(analyticsName)
        }
    }

    companion object {
        /** Request code of the host's permission screen (BaseActivity.askPermissions). */
        const val PERMISSION_ACTIVITY_REQUEST = 1453
    }
}
