/*
 * Drives a run of diagnostic tests and the on-screen list that shows them. initTestsGUI inflates
 * one row per test and fills the parallel bars, textViews and imageViews lists in the order of
 * tests. startTests stamps a caller id on every test and calls completeTestAndRunNext, which
 * starts the first selected test that is still pending. That method is called again with each
 * finished test until none remain, and then onAllTestsDone marks the run finished. Progress,
 * dialogs and analytics reach the GUI as LocalBroadcastManager intents. The static completedList
 * of ids decides which tests count as already done.
 */
package de.melverel.diagnostics.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.melverel.diagnostics.R;
import de.melverel.diagnostics.utils.os.OSUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// Class for controlling diagnostics
public class Diagnostics {

    /**
     * Loaded by setFonts from asset paths held in string resources; both stay null if loading
     * throws.
     */
    public Typeface fontCommon;
    public Typeface fontHeader;
    /**
     * A weak reference keeps this object from holding an activity alive; resume and startTests
     * replace it, and every use checks get() for null first.
     */
    public WeakReference<Context> ctx;
    public static boolean logCatEnabled = true;
    /**
     * The constructor overwrites this from a boolean resource, so the initializer only holds until
     * the first instance is built.
     */
    public static boolean logToSD = false;
    /**
     * When false, completeTestAndRunNext does not start interactive tests; it completes them at
     * once and moves on to the next one.
     */
    public static boolean bShowGUIInTests = true;
    public static boolean bSilentTest = true;

    /**
     * Shared by all instances and replaced as a whole by addToCompletedList. A test whose ida id
     * is in it counts as done unless its caller id is CALLER_ID_RETEST.
     */
    private static List<Integer> completedList = new ArrayList<>();

    /**
     * Row views of the test that runs next, assigned by setGUIElementsForNextTest.
     */
    public ProgressBar bar;
    public TextView txtView;
    public ImageView imView;
    /**
     * Set by initTestsGUI. When group headers are shown it also holds header TextViews, so its
     * child indices are larger than the matching test indices.
     */
    private ViewGroup testContainer;


    // marks an individual test that was started by a click on its item in the test list
    // (if runSingleTest = true)
    public static final int CALLER_ID_UI = -2;
    // marks a test that runs in the background
    public static final int CALLER_ID_BG = -1;
    // marks an individual retest; such a test is run again even if its result is already completed
    public static final long CALLER_ID_RETEST = 1903L;

    /**
     * Filled by initTestsGUI with one entry per test, in the order of tests.
     * completeTestAndRunNext looks them up by a test's index in tests, so they line up only while
     * tests keeps the order it had at that point.
     */
    public final List<ProgressBar> bars = new ArrayList<>();
    public final List<TextView> textViews = new ArrayList<>();
    private final List<TextView> descTextViews = new ArrayList<>();
    public final List<ImageView> imageViews = new ArrayList<>();
    /**
     * Inflated row for each test, in test order; setGUIElementsForNextTest reads a row's Y
     * position to scroll to it.
     */
    private final List<ViewGroup> testViews = new ArrayList<>();
    private ScrollView scrollContainer;
    public static int SIMGroupId = 1;
    /**
     * Drawable ids for result icons; being public static, callers can swap them for the whole app.
     */
    public static int img_status_ok = R.drawable.status_ok;
    public static int img_status_warn = R.drawable.status_warning;
    public static int img_status_problem = R.drawable.status_problem;
    public static int img_status_skipped = R.drawable.status_result_impossible;

    /**
     * Appended to by addMicrophoneResult; only the element at index 1 is ever read, in
     * completeTestAndRunNext.
     */
    private ArrayList<Boolean> microphoneResult = new ArrayList<>();
    /**
     * Run order is list order; addTestToList keeps out entries that are already present (by
     * equals).
     */
    ArrayList<Test> tests = new ArrayList<>();
    /**
     * The test most recently chosen to run, or null when none is running; the delegate methods
     * forward only to it.
     */
    public Test currentTest;
    /**
     * Index of the last clicked row with the preceding group headers subtracted, so it is an index
     * into the test snapshot.
     */
    private int clickedTestIdx;
    /**
     * While true, completeTestAndRunNext starts nothing and only clears the flag and resets the
     * hardware GUI; initTestsGUI and startTests clear it too.
     */
    public boolean runSingleTest = false;

    /**
     * Decides what a click on a row shows: a result dialog when true, a run prompt when false.
     */
    public boolean allTestsFinished = false;

    // Broadcast intents
    public static final String DIAG_MESSAGE = "diag_message";
    /**
     * Extras of the DIAG_MESSAGE broadcast that sendMessage builds.
     */
    public static final String EXTRA_DIAG_MSG = "extra_diag_message";
    public static final String EXTRA_CALLER_ID = "extra_caller_id";

    public static final String ANALYTICS_EVENT = "analytics_event";
    public static final String ANALYTICS_EVENT_NAME = "analytics_event_name";
    public static final String ANALYTICS_EVENT_DESC = "analytics_event_desc";

    public static final String PERMISSION_NEEDED = "permission_needed";
    public static final String PLAY_SOUND = "play_sound";
    public static final String STOP_SPEAKING = "stop_speak";
    public static final String STATE_CHANGE = "state_change";
    public static final String SPEAK = "speak_intent";
    public static final String DIAG_SKIP = "diag_skip";

    public static final String DIAG_CONTACT_SUPPORT = "contact_support";

    public static final String EXTRA_PERMISSIONS = "extra_permissions";

    /**
     * Action strings for broadcasts; of this group only TEST_PROGRESS and EXTRA_TEST_PROGRESS are
     * sent in this class, by testProgress.
     */
    public static final String TEST_START = "start_test";

    public static final String TEST_REQUEST = "request_test";
    public static final String TEST_PROGRESS = "progress_test";
    public static final String TEST_RESULT = "result_test";
    public static final String TEST_INVIDUAL_RESULT = "invidual_result_test";
    public static final String EXTRA_TEST_PROGRESS = "extra_test_progress";
    public static final String EXTRA_TEST_RESULT = "extra_test_result";
    public static final String EXTRA_DIAG_STATE = "extra_state";

    public static final String FIX_OPTIONS = "fix_options";
    public static final String FIX_RESULT = "fix_result";
    public static final String EXTRA_FIX_OPTIONS = "extra_fix_options";
    public static final String EXTRA_FIX_TEXT = "extra_fix_text";
    public static final String EXTRA_SPEAK_TEXT = "extra_fix_text";
    public static final String EXTRA_FIX_RESULT = "extra_fix_result";
    public static final String EXTRA_SOUND = "extra_sound";
    public static final String EXTRA_IDA_ID = "extra_ida_id";

    // IDs for messages sent to the GUI
    public static final long MSG_ID_ERROR_WRITING_TEST_REPORT = 324L;
    public static final long MSG_ID_WRITTEN_TEST_REPORT = 325L;

    public static final long MSG_ID_INFO_APP_PERMISSION = 328L;

    public static final long MSG_ID_TOGGLE_NFC = 331L;
    public static final long MSG_ID_TOGGLE_GPS = 332L;
    public static final long MSG_ID_API_MOBILE_TOGGLE = 333L;
    public static final long MSG_ID_TEST_CLICK = 334L;
    public static final long MSG_ID_REQUEST_FULLSCREEN = 335L;
    public static final long MSG_ID_REQUEST_HEADER = 336L;
    /**
     * Sent by checkAndRequestPermission when a rationale has to be shown instead of a direct
     * request.
     */
    private static final long MSG_ID_PERMISSIONS_RATIONALE = 337L;
    public static final long MSG_ID_REQUEST_DISMISS_DIALOG = 338L;
    public static final long MSG_ID_REQUEST_HIDE_NAVIGATION = 339L;
    public static final long MSG_ID_REQUEST_FULLSCREEN_WITHOUT_TOOLBAR = 345L;

    public static final long MSG_ID_REQUEST_SCROLL_VIEW = 361L;
    public static final long MSG_ID_REQUEST_NO_SCROLL_VIEW = 362L;
    public static final long MSG_ID_API_ROAMING_TOGGLE = 3331L;

    public static final long MSG_ID_KNOX_APN_FIX_Q = 13569L;

    public static final long MSG_ID_REENABLE_WIFI = 2322L;
    public static final long MSG_ID_REDISABLE_WIFI = 2323L;

    public static final long MSG_ID_SHOW_PROGRESSBAR = 426L;
    public static final long MSG_ID_PROGRESSBAR_UPDATE_TEST_REPORT = 427L;

    static final String sPackagePrefixTests = "de.melverel.diagnostics.tests";
    static final String sPackagePrefixFixes = "de.melverel.diagnostics.fixes";

    /**
     * Request code passed to requestPermissions; the grant result arrives through the activity and
     * can be handed on to onPermissionGranted.
     */
    public final static int REQUEST_PERMISSION_REQ_CODE = 5555;

    /**
     * Built in the constructor; each call to getCurrentListener returns a new but equivalent
     * instance.
     */
    public Test.ProgressListener listener;

    public Diagnostics(Context context, DiagnosticsModel diagnosticsModel) {
        // Must be stored before setFonts, which reads the context through this reference.
        ctx = new WeakReference<>(context);
        setFonts();
        listener = getCurrentListener();
        // Static, so building a new instance changes the setting for all of them.
        Diagnostics.logToSD = context.getResources().getBoolean(R.bool.is_writing_to_file);

        this.diagnosticsModel = diagnosticsModel;
    }

    private DiagnosticsModel diagnosticsModel;


    public DiagnosticsModel getDiagnosticsModel() {
        return diagnosticsModel;
    }

    public static void addToCompletedList(List<Integer> completedList) {
        // Copies the elements into the existing static list instead of keeping the caller's list,
        // so later changes to the argument have no effect here.
        Diagnostics.completedList.clear();
        Diagnostics.completedList.addAll(completedList);
    }

    private void enableSlidingTexts() {
        // View changes must run on the UI thread, which only an activity context can supply here;
        // with any other context the call does nothing.
        if (getCurrentActivity() == null) return;
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup vg = testContainer;
                if (vg != null) {
                    for (int j = 0; j < vg.getChildCount(); j++) {
                        // Header TextViews have no such child and yield null, so only test rows
                        // are affected. setSelected(true) is what lets a TextView with marquee
                        // ellipsizing scroll its text.
                        View v = vg.getChildAt(j).findViewById(R.id.txt_test_item_desc);
                        if (v != null) {
                            v.setSelected(true);
                        }
                    }
                }
            }
        });
    }

    /* returns null if context isn't of type activity */
    private static Bundle getActivityBundle(Context context) {
        Bundle b = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Null at any step (no activity, no intent, no "bundle" extra) leaves b as null.
            if (activity.getIntent() != null && activity.getIntent().getBundleExtra("bundle") != null) {
                b = activity.getIntent().getBundleExtra("bundle");
            }
        }
        return b;
    }

    /* returns empty string if extra doesn't exist*/
    public static String getEntryCode(Context context) {
        Intent intent = null;
        if (context instanceof Activity) {
            intent = ((Activity) context).getIntent();
        }

        // No activity, no intent, no extras, or a missing "entry_code" key all end in the empty
        // string.
        Bundle extras = intent != null ? intent.getExtras() : null;
        String entryCode = (extras != null) ? extras.getString("entry_code") : "";
        entryCode = (entryCode != null) ? entryCode : "";
        return entryCode;
    }

    public static void initHardwareTestsGUI(int diagnosticsHWTestContainerID,
                                            int diagnosticsHWCustomContentLayoutID,
                                            int diagnosticsHWTestMainLayoutID,
                                            int diagnosticsHWActionID,
                                            int diagnosticsHWRepeatID,
                                            int diagnosticsHWSkipID,
                                            int diagnosticsHWImgID,
                                            int diagnosticsHWCounterTxtID,
                                            int diagnosticsHWTitleTxtID,
                                            int diagnosticsHWMessageTxtID) {
        // These ids go into static fields, so they apply to every hardware test procedure.
        // resetGUIAfterHWTest treats a mainLayoutID of 0 as not configured.
        HardwareTestProcedure.hwTestContainerID = diagnosticsHWTestContainerID;
        HardwareTestProcedure.hwCustomLayoutID = diagnosticsHWCustomContentLayoutID;
        HardwareTestProcedure.mainLayoutID = diagnosticsHWTestMainLayoutID;
        HardwareTestProcedure.actionID = diagnosticsHWActionID;
        HardwareTestProcedure.repeatID = diagnosticsHWRepeatID;
        HardwareTestProcedure.skipID = diagnosticsHWSkipID;
        HardwareTestProcedure.imgID = diagnosticsHWImgID;
        HardwareTestProcedure.counterTxtID = diagnosticsHWCounterTxtID;
        HardwareTestProcedure.titleTxtID = diagnosticsHWTitleTxtID;
        HardwareTestProcedure.msgTxtID = diagnosticsHWMessageTxtID;
    }

    private void sendMessage(DiagMessage diagMsg, long callerID) {
        if (ctx.get() == null) return;
        Intent intent = new Intent(DIAG_MESSAGE);
        intent.putExtra(EXTRA_CALLER_ID, callerID);
        intent.putExtra(EXTRA_DIAG_MSG, diagMsg);
        // sendBroadcastSync runs the matching receivers before it returns, so a dialog request is
        // handled in order with the caller's following steps; progress in testProgress uses the
        // asynchronous send instead.
        LocalBroadcastManager.getInstance(ctx.get()).sendBroadcastSync(intent);
    }

    private void setFonts() {
        try {
            // getAssets is called on the referenced context without a null check; a null reference
            // throws, and the catch turns that into a warning with fonts left null.
            fontCommon = Typeface.createFromAsset(ctx.get().getAssets(), ctx.get().getString(R.string.fontPathCommon));
            fontHeader = Typeface.createFromAsset(ctx.get().getAssets(), ctx.get().getString(R.string.fontPathBold));
        } catch (Exception e) {
            timber.log.Timber.w(e, "Could not load fonts");
        }
    }

    private void setGUIElementsForNextTest(ProgressBar myBar, TextView myTextView, ImageView myImageView) {
        // Assigned on the caller's thread right away; only the scrolling and hiding below wait for
        // the UI thread.
        bar = myBar;
        txtView = myTextView;
        imView = myImageView;
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (currentTest != null) {
                        int y = 0;
                        try {
                            // The test's own list item is used as its scroll target. If reading
                            // it throws, the offset falls back to index times the converted row
                            // height.
                            y = (int) testViews.get(tests.indexOf(currentTest)).getY();
                        } catch (Exception e) {
                            y = tests.indexOf(currentTest) * OSUtils.getDip(ctx.get(), ((ViewGroup) myTextView.getParent()).getMeasuredHeight());
                        }
                        // x stays 0, so the list scrolls only vertically; scrollContainer is the
                        // ScrollView given to initTestsGUI.
                        scrollContainer.smoothScrollTo(0, y);
                    }
                    // Only interactive tests keep their title text visible while they run.
                    if (currentTest == null || !currentTest.isInteractive()) {
                        myTextView.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    private void testProgress(float progress, long callerID) {
        if (ctx.get() == null) return;
        Intent intent = new Intent(TEST_PROGRESS);
        intent.putExtra(EXTRA_CALLER_ID, callerID);
        intent.putExtra(EXTRA_TEST_PROGRESS, progress);
        // Asynchronous send: progress updates may reach receivers after this method returns.
        LocalBroadcastManager.getInstance(ctx.get()).sendBroadcast(intent);
    }

    /**
     * Clearing pause and selection for every test ensures that no later completeTestAndRunNext or
     * allTestsDone call sees them as pending. Each scheduler is shut down before abort is called
     * on the test.
     */
    public void abortDiagnostics() {
        if (tests != null) {
            for (Test aT : tests) {
                aT.bIsPaused = false;
                aT.setSelectedToRun(false);
                if (aT.getTestProcedure() != null) {
                    if (aT.getTestProcedure().scheduler != null) {
                        aT.getTestProcedure().scheduler.shutdown();
                    }
                    aT.getTestProcedure().isProcessingGUI = false;
                }
                aT.abort();
            }
        }
        resetGUIAfterHWTest();
        // Set after the loop so that row clicks afterwards show result dialogs instead of run
        // prompts.
        allTestsFinished = true;
        currentTest = null;
    }

    public void addMicrophoneResult(boolean microphoneResult) {
        this.microphoneResult.add(microphoneResult);
    }

    public void addTestToList(Test aT) {
        // tests can be null only if cleared from outside this class; it is recreated here on
        // demand.
        if (tests == null) {
            tests = new ArrayList<>();
        }
        if (!tests.contains(aT)) {
            tests.add(aT);
        }
    }

    /**
     * A test is pending when it is selected and either its id is not in completedList or its
     * caller id is CALLER_ID_RETEST. For example, a selected test with id 5 in the list and caller
     * id -1 is done, while the same test with caller id 1903 is pending. The method returns false
     * at the first pending test. Only when none is pending does it clear currentTest and reset the
     * model.
     */
    public boolean allTestsDone() {
        for (Test aT : tests) {
            if (aT.isSelectedToRun() && (!completedList.contains(aT.getIdaId()) || aT.callerID == Diagnostics.CALLER_ID_RETEST)) {
                return false;
            }
        }
        currentTest = null;

        diagnosticsModel.reset();

        return true;
    }

    /**
     * @return *true* if permission is granted, *false* if not
     * if not, the permission is requested
     */
    public boolean checkAndRequestPermission(Activity activity, String permission) {
        // Defaults to showing the rationale dialog when the platform suggests one.
        return checkAndRequestPermission(activity, permission, true);
    }


    /**
     * @param showRationale show the permission rationale message if activity.shouldShowRequestPermissionRationale(permission) suggests it
     * @return *true* if permission is granted, *false* if not
     * if not, the permission is requested
     */
    public boolean checkAndRequestPermission(Activity activity, String permission, boolean showRationale) {
        if (activity == null) return false;
        // Runtime permissions exist from API 23 on; below that they are granted at install, so the
        // method returns true.
        if (Build.VERSION.SDK_INT > 22) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // In this branch no request is made. A YESORNO dialog with
                // MSG_ID_PERMISSIONS_RATIONALE is broadcast, with CALLER_ID_BG because no test is
                // attached.
                if (showRationale && activity.shouldShowRequestPermissionRationale(permission)) {
                    getCurrentListener().onMessageToListener(null, MSG_ID_PERMISSIONS_RATIONALE, DiagMessageType.YESORNO, "", activity.getString(R.string.PERMISSIONS_RATIONALE), activity.getString(R.string.CANCEL), activity.getString(R.string.OK), R.drawable.status_warning);
                } else {
                    activity.requestPermissions(new String[]{permission}, REQUEST_PERMISSION_REQ_CODE);
                }
                // requestPermissions is asynchronous, so this reads the state at the time of the
                // call; the user's answer arrives later through the activity's result callback.
                return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
        }
        return true;
    }

    public void cleanup() {
        clearTests();
    }

    public void clearTests() {
        // Only the current test is aborted; the row view lists filled by initTestsGUI are left as
        // they are.
        if (currentTest != null) {
            currentTest.abort();
        }
        if (tests != null) {
            tests.clear();
        }
        currentTest = null;
    }

    /**
     * Walks tests in list order and picks the first one that is pending and selected. It stores it
     * as currentTest, points the GUI fields at its row and starts it, then returns true. When
     * nothing qualifies, it finishes the run (or the single-test mode) and returns false.
     */
    public boolean completeTestAndRunNext(Test completedTest) {
        // In case a currently running hardware test was stopped before it was finished,
        // make sure that the GUI is reset accordingly
        resetGUIAfterHWTest();

        if (completedTest != null) {
            // Deselecting the finished test keeps the loop below from choosing it again even when
            // its id is not yet in completedList.
            completedTest.setSelectedToRun(false);
            completedTest.finishTest();
        }
        // check if there are more tests to run.
        boolean testToRun = false;
        for (Test aT : tests) {
            if (!completedList.contains(aT.getIdaId()) || aT.callerID == CALLER_ID_RETEST) {
                if (aT.isSelectedToRun() && !runSingleTest) {
                    testToRun = true;
                    currentTest = aT;
                    allTestsFinished = false;
                    int indexOfTest = tests.indexOf(aT);
                    // Guards against tests added after initTestsGUI, which have no row views; such
                    // a test still runs, just without GUI updates.
                    if (indexOfTest < bars.size()) {
                        setGUIElementsForNextTest(bars.get(indexOfTest), textViews.get(indexOfTest), imageViews.get(indexOfTest));
                    }

                    // This applies only to the test with ida id 194, and only when at least two
                    // microphone results were recorded and the one at index 1 is true.
                    if (currentTest.getIdaId() == 194 && (microphoneResult.size() > 1 && microphoneResult.get(1))) {
                        currentTest.setFallBackEnabled(true);
                    }

                    timber.log.Timber.d("########### selected to run: %s %s", aT.getName(), aT.isSelectedToRun());
                    if (!runSingleTest) {
                        if (aT.isInteractive()) {
                            // Without GUI the interactive test is passed straight back into this
                            // method. That deselects it, and the nested call starts the next
                            // pending test. This call returns true whatever the nested call
                            // returned.
                            if (bShowGUIInTests) aT.start(this);
                            else completeTestAndRunNext(aT);
                        } else aT.start(this);
                        return true;
                    }
                }
            }
        }

        // if no further tests to run make cleanup
        if (!testToRun) {
            timber.log.Timber.d("######### DIAG all tests completed.");
            // Reached either after a normal run with nothing left or in single-test mode; the
            // latter only clears the flag and restores the hardware GUI.
            if (!runSingleTest) {
                onAllTestsDone();
            } else {
                runSingleTest = false; // mark the single test as completed
                resetGUIAfterHWTest();
            }
        }

        return false;
    }

    public void delegateActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentTest != null) {
            // Forwards to the current test's procedure; activity results that arrive while no test
            // is current are dropped.
            currentTest.getTestProcedure().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void delegateConfigurationChanged(Configuration newConfig) {
        // Configuration, pause and resume events reach only hardware procedures; other procedure
        // types never see them.
        if (currentTest != null && currentTest.getTestProcedure() instanceof HardwareTestProcedure) {
            ((HardwareTestProcedure) currentTest.getTestProcedure()).onConfigurationChanged(newConfig);
        }
    }

    public void delegateOnPause() {
        if (currentTest != null && currentTest.getTestProcedure() instanceof HardwareTestProcedure) {
            ((HardwareTestProcedure) currentTest.getTestProcedure()).onPause();
        }
    }

    public void delegateOnResume() {
        if (currentTest != null && currentTest.getTestProcedure() instanceof HardwareTestProcedure) {
            ((HardwareTestProcedure) currentTest.getTestProcedure()).onResume();
        }
    }

    public Activity getCurrentActivity() {
        // Null once the context has been collected or when it is not an activity, which disables
        // every UI-thread step in this class.
        return ctx.get() instanceof Activity? (Activity) ctx.get() : null;
    }

    public Test.ProgressListener getCurrentListener() {
        // Every callback goes back through this instance's broadcast helpers. The caller id comes
        // from the test, or is CALLER_ID_BG when the test is null. Completion notices are ignored.
        return new Test.ProgressListener() {
            @Override
            public void onMessageToListener(Test successTest,
                                            long messageID,
                                            DiagMessageType type,
                                            String title,
                                            String message,
                                            String pbText,
                                            String nbText,
                                            int imgID) {
                // The trailing 0L fills the last DiagMessage constructor argument, which is the
                // same for every message sent here.
                DiagMessage diagMsg = new DiagMessage(successTest,
                        messageID,
                        type, title, message,
                        pbText, nbText, imgID, 0L);
                sendMessage(diagMsg, successTest != null ? successTest.callerID : CALLER_ID_BG);
            }

            @Override
            public void onTestProgress(Test test, float progress) {
                testProgress(progress, test != null ? test.callerID : CALLER_ID_BG);
            }

            @Override
            public void onTestCompleted(Test test) {

            }
        };
    }

    public int getCurrentProgress() {
        // -1 when currentTest is null or no longer in tests.
        return tests.indexOf(currentTest);
    }

    public TestGroup getCurrentTestGroup() {
        // The first test's group takes precedence; currentTest is consulted only when the list is
        // empty.
        if (tests != null && tests.size() > 0) {
            return tests.get(0).getTestGroup();
        } else if (currentTest != null) {
            return currentTest.getTestGroup();
        } else {
            return null;
        }
    }

    public int getTestListSize() {
        return tests == null ? 0 : tests.size();
    }

    /**
     * Resets the run state and rebuilds every row list from scratch. It must run before startTests
     * so that completeTestAndRunNext can find each test's views by index. Rows are added to
     * container, so calling this twice without emptying container leaves duplicates in it.
     */
    public void initTestsGUI(ViewGroup container, ScrollView parent, int layoutID, int txtDescID, int txtTitleID, int imgID, int progressID) {
        if (ctx.get() == null) return;
        Context ctx = this.ctx.get();
        allTestsFinished = false;
        testContainer = container;
        currentTest = null;
        scrollContainer = parent;
        runSingleTest = false;
        testViews.clear();
        // Click handlers index this snapshot, so later changes to tests do not shift which test a
        // row opens.
        final ArrayList<Test> fixedTests = new ArrayList<>(tests);
        // Holds the running count of inserted group headers; each row copies the current value
        // into finalPadIdx.
        final int[] padIdx = {0};
        boolean withGroups = ctx.getResources().getBoolean(R.bool.diag_test_group_header_show);
        bars.clear();
        imageViews.clear();
        textViews.clear();
        descTextViews.clear();
        String title = "";
        for (int i = 0; i < fixedTests.size(); i++) {
            RelativeLayout mDummyRelativeLayout = new RelativeLayout(ctx);
            // Inflating against a throwaway parent with attachToRoot false resolves the row's
            // layout params without attaching it; the row is added to testContainer explicitly
            // below.
            final ViewGroup elem = (ViewGroup) LayoutInflater.from(ctx).inflate(layoutID, mDummyRelativeLayout, false);
            TextView txtDesc = (TextView) elem.findViewById(txtDescID);
            TextView txtView = (TextView) elem.findViewById(txtTitleID);
            ProgressBar bar = (ProgressBar) elem.findViewById(progressID);
            ImageView img = (ImageView) elem.findViewById(imgID);

            // title starts empty, so the first test gets a header unless its group title is empty.
            // A header is added each time the group title differs from the previous row's.
            if (withGroups && !title.equals(fixedTests.get(i).getTestGroup().getTitle(ctx))) {
                TextView groupHeader = new TextView(ctx);
                groupHeader.setPadding((int) ctx.getResources().getDimension(R.dimen.doubleDefaultSpacing), 0, 0, 0);
                groupHeader.setText(fixedTests.get(i).getTestGroup().getTitle(ctx));
                groupHeader.setTextColor(ctx.getResources().getColor(R.color.diag_color_accent));
                testContainer.addView(groupHeader);
                padIdx[0] = padIdx[0] + 1;
                title = fixedTests.get(i).getTestGroup().getTitle(ctx);
            }
            final int finalPadIdx = padIdx[0];
            bars.add(bar);
            txtView.setText(fixedTests.get(i).getDescription());
            textViews.add(txtView);
            imageViews.add(img);
            descTextViews.add(txtDesc);
            txtDesc.setText(fixedTests.get(i).getTitle());
            testContainer.addView(elem);
            elem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Diagnostics.this.ctx.get() == null) return;
                    Context ctx = Diagnostics.this.ctx.get();
                    // With groups A, A, B the children are header A (0), row 0 (1), row 1 (2),
                    // header B (3), row 2 (4). Clicking row 2 gives 4 minus its finalPadIdx of 2,
                    // which is index 2.
                    clickedTestIdx = testContainer.indexOfChild(elem);
                    if (withGroups) clickedTestIdx = clickedTestIdx - finalPadIdx;
                    // indexOfChild returns -1 once the row is no longer in the container.
                    if (clickedTestIdx == -1) return;
                    if (fixedTests.get(clickedTestIdx) != null) {
                        // Marks the test as started from its row, so broadcasts about it carry
                        // CALLER_ID_UI.
                        fixedTests.get(clickedTestIdx).callerID = CALLER_ID_UI;
                    }
                    if (allTestsFinished) {
                        // After a finished run, the click only shows the stored result. The test
                        // argument is null, so this goes out with CALLER_ID_BG.
                        getCurrentListener().onMessageToListener(null, MSG_ID_TEST_CLICK,
                                DiagMessageType.INFO,
                                fixedTests.get(clickedTestIdx).getTitle(),
                                fixedTests.get(clickedTestIdx).getResultMessage(ctx)
                                + "\n\n" + fixedTests.get(clickedTestIdx).getDescription(),
                                ctx.getString(R.string.OK),
                                "",
                                fixedTests.get(clickedTestIdx).getResultEvaluationImageResId());
                    } else {
                        // The body is the description alone when there is no result or the
                        // evaluation is 0. Otherwise it is the result message followed by the
                        // description, or just the description when the message is null. The test
                        // is attached, so a Run answer can be tied to it.
                        getCurrentListener().onMessageToListener(fixedTests.get(clickedTestIdx), MSG_ID_TEST_CLICK, DiagMessageType.YESORNO, fixedTests.get(clickedTestIdx).getTitle(),
                                fixedTests.get(clickedTestIdx).getResult() == null | fixedTests.get(clickedTestIdx).getResultEvaluation() == 0 ? fixedTests.get(clickedTestIdx).getDescription() : fixedTests.get(clickedTestIdx).getResultMessage(ctx) != null ?
                                fixedTests.get(clickedTestIdx).getResultMessage(ctx) + "\n\n" + fixedTests.get(clickedTestIdx).getDescription() : fixedTests.get(clickedTestIdx).getDescription(),
                                ctx.getString(R.string.CANCEL), ctx.getString(R.string.RUN_TEST), 0);
                    }
                }
            });
            testViews.add(elem);
        }
    }

    void onAllTestsDone() {
        // Set before the rows are made to scroll, so clicks from here on show result dialogs.
        allTestsFinished = true;
        enableSlidingTexts();
        currentTest = null;
        resetGUIAfterHWTest();
    }

    public void onPermissionGranted(String permissions[], int[] grantResults) {
        // Only the first permission and its first result are looked at; empty arrays are ignored.
        if (permissions.length == 0 || grantResults.length == 0) return;

        // Grant and refusal go to separate procedure callbacks; nothing happens when there is no
        // current test or it has no procedure.
        if (currentTest != null && currentTest.procedure != null && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            currentTest.procedure.onPermissionGranted(permissions[0]);
        }

        if (currentTest != null && currentTest.procedure != null && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            currentTest.procedure.onPermissionNotGranted(permissions[0]);
        }
    }

    public void pause() {
        if (currentTest != null) {
            currentTest.pause();
        }
    }

    public void resetGUIAfterHWTest() {
        // Skipped when the hardware ids were never configured or the main layout is not part of
        // the current activity's views.
        if (getCurrentActivity() != null && HardwareTestProcedure.mainLayoutID != 0) {
            if (getCurrentActivity().findViewById(HardwareTestProcedure.mainLayoutID) != null) {
                getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because the activity reference can be
                        // cleared between posting and running.
                        if (getCurrentActivity() == null) return;
                        if (getCurrentActivity().findViewById(HardwareTestProcedure.hwTestContainerID) == null) return;
                        getCurrentActivity().findViewById(HardwareTestProcedure.hwTestContainerID).setVisibility(View.GONE);
                        getCurrentActivity().findViewById(HardwareTestProcedure.hwCustomLayoutID).setVisibility(View.GONE);
                        getCurrentActivity().findViewById(HardwareTestProcedure.mainLayoutID).setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    public void resume(Activity ctx) {
        // Later broadcasts and UI steps use this activity; the hardware procedure of the current
        // test is resumed before every test resumes.
        this.ctx = new WeakReference<Context>(ctx);
        delegateOnResume();
        if (tests == null) {
            timber.log.Timber.w("Diagnostics.resume() = tests == null");
            return;
        }
        for (Test aT : tests) {
            aT.resume();
        }
    }

    public void sendAnalytics(String eventName, String eventDesc) {
        if (ctx.get() == null) return;
        Intent intent = new Intent(ANALYTICS_EVENT);
        intent.putExtra(ANALYTICS_EVENT_NAME, eventName);
        intent.putExtra(ANALYTICS_EVENT_DESC, eventDesc);
        // Asynchronous broadcast; it is dropped if the context has already been collected.
        LocalBroadcastManager.getInstance(ctx.get()).sendBroadcast(intent);
    }

    public void startTests(long callerID) {

        if (getCurrentActivity() != null) {
            // Re-wraps the same activity in a fresh weak reference.
            ctx = new WeakReference<>(getCurrentActivity());
        }

        // When a single clicked test was active, its procedure reports its status to the GUI
        // before the full run begins; the bound check protects against a shrunken list.
        if (runSingleTest && clickedTestIdx < tests.size()) {
            tests.get(clickedTestIdx).getTestProcedure().reportTestStatusToGUI();
        }
        runSingleTest = false;
        for (Test aT : tests) {
            if (aT.getTestProcedure() != null && aT.getTestProcedure().scheduler != null) {
                aT.getTestProcedure().scheduler.shutdown();
            }
            // Every test gets the same caller id. With CALLER_ID_RETEST, every selected test runs
            // again even if its id is in completedList.
            aT.callerID = callerID;
            aT.bIsPaused = false;
        }
        // This runs before completeTestAndRunNext, so onAllTestsDone can still set it to true
        // when nothing is pending.
        allTestsFinished = false;
        // With an empty list no test starts and allTestsFinished stays false.
        if (tests.size() > 0 ) {
            completeTestAndRunNext(null);
        }
    }


    /**
     * Single callback for back-key handling; it takes no arguments and returns nothing.
     */
    public interface OnBackKeyListener {
        void handleBackPressed();
    }


}
