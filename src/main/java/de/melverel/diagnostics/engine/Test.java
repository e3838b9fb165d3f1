package de.melverel.diagnostics.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import de.melverel.diagnostics.R;
import de.melverel.diagnostics.utils.math.MathUtils;
import de.melverel.diagnostics.utils.xml.ConfigurationException;
import de.melverel.diagnostics.utils.xml.SerializableObject;
import de.melverel.diagnostics.utils.xml.XMLUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class Test extends SerializableObject implements Comparable<Test>
{
    private static final long serialVersionUID = 282829694094308954L;

    // order in which the test appears in the running diagnostic
    int nOrder;
    // reference to the testgroup to which this test belongs
    TestGroup testGroup;
    // the testprocedure run by this test
    TestProcedure procedure;
    // indicates if this is a interactive test
    private boolean bIsInteractive;
    // human readable name of the testprocedure
    String sName;
    // numerical reference constants for the user interface
    public int nTitleResId;
    private int nHeaderResId;
    private int nDescriptionResId;
    // the class of the testprocedure
    private Class<? extends TestProcedure> procedureClass;
    // ID of the caller that started this test, -1 after completion was reported
    public long callerID;
    private int nIdaId;
    /**
     * The testcontainer view where test feedback is displayed on screen
     */
    public transient ViewGroup testContainer;
    // the context the configuration was read with, for texts while no procedure runs
    private transient WeakReference<Context> configContext;

    // tests that are prerequisites of this one
    final List<Test> prerequisites = new ArrayList<Test>();

    // extra data attached to this test
    private final Bundle extrasBundle = new Bundle();

    /**
     * Defines the result of the test
     */
    public int nResultEvaluation = 0;

    /**
     * Current position in the Diagnostic-flow. This position may be different from nOrder
     * if tests are run multiple times or different within the flow of a diagnostic. This position
     * then differs and starts with 0 beginning from the first test.
     */
    int nIndexInFlow;
    /**
     * checks if the test is paused
     */
    boolean bIsPaused = false;
    /**
     * checks if test has been started (independent from flow)
     */
    private boolean hasTestStarted;
    /**
     * If test was completed, its result gets stored in this object
     */
    TestResult result = null;
    /**
     * This is a custom comment, created by the user of the SDK to give user more information about the result
     */
    private String extraComment = null;
    /**
     * If a test uses a ResultEvaluator, the evaluator reference gets stored here
     */
    ResultEvaluator resultEvaluator;
    /**
     * if the testresult was completely evaluated, the matching filter is referenced here
     */
    private ResultEvaluationFilter matchedFilter;

    /**
     * The abstract result can be set by a custom testgroup/test
     */
    private String abstractResult;
    /**
     * This flag determines if this test must be run in the diagnostic, only relevant if the test
     * is run as part of a diagnostic.
     */
    private boolean bIsSelectedToRun = true;
    /**
     * Result of the test as json, if the test provides one
     */
    private Jsonable resultJson = null;
    /**
     * if this property is set to "true" this test can fall back to perform another test if currently
     * scheduled test fails.
     */
    private boolean fallBackEnabled = false;

    public Test()
    {
    }

    public Test(int nIdaId, boolean bDefaultOk)
    {
        super();

        this.nIdaId = nIdaId;
        this.testGroup = new TestGroup();
        // Group id 5 makes start and reportCompletion send their intents through the e call
        // instead of d.
        this.testGroup.nIdaId = 5;

        // The starting evaluation is 4 when bDefaultOk is set, otherwise 6, and isResultAsIssue
        // counts 6 as an issue.
        if (bDefaultOk)
            nResultEvaluation = 4;
        else
            nResultEvaluation = 6;
    }

    @SuppressWarnings("unchecked")
    public void initialize(Attributes xmlAttributes, TestGroup testGroup, Context ctx)
    {
        this.testGroup = testGroup;
        this.configContext = new WeakReference<>(ctx.getApplicationContext());

        // Integer.valueOf throws NumberFormatException for non-numeric order or ida_id values.
        nOrder = Integer.valueOf(XMLUtils.getAttribute(xmlAttributes, "order", "test"));
        nIdaId = Integer.valueOf(XMLUtils.getAttribute(xmlAttributes, "ida_id", "test"));
        sName = XMLUtils.getAttribute(xmlAttributes, "name", "test");
        // Boolean.valueOf yields true only for "true" in any case; anything else, null included,
        // gives false.
        bIsInteractive = Boolean.valueOf(XMLUtils.getAttribute(xmlAttributes, "is_interactive", "test"));

        String className = getAbsolutePath(XMLUtils.getAttribute(xmlAttributes, "procedure", "test"));
        try
        {
            // The cast is unchecked, so a class that does not extend TestProcedure only fails in
            // createTestProcedure, with ClassCastException.
            procedureClass = (Class<? extends TestProcedure>) Class.forName(className);
        }
        catch (Exception e)
        {
            timber.log.Timber.e(e);
            throw new RuntimeException("Procedure class " + className + " not found!");
        }

        nTitleResId = XMLUtils.getResIdOfAttribute(ctx, xmlAttributes, "title", "test", "string");
        try
        {
            nHeaderResId = XMLUtils.getResIdOfAttribute(ctx, xmlAttributes, "header", "test", "string");
        }
        catch (Exception e)
        {
            // A missing or unresolvable header falls back to the title, so getHeader then shows
            // the title text.
            nHeaderResId = nTitleResId;
        }
        nDescriptionResId = XMLUtils.getResIdOfAttribute(ctx, xmlAttributes, "description", "test_group", "string");
    }

    private String getAbsolutePath(String className)
    {
        if (className.startsWith("."))
        {
            // A relative name gets the package prefix: ".foo.Bar" becomes
            // "de.melverel.diagnostics.tests.foo.Bar". Names without a leading dot pass unchanged;
            // a null name throws NullPointerException.
            className = "de.melverel.diagnostics.tests" + className;
        }
        return className;
    }

    public void verify()
    {
        if (nOrder < 0)
        {
            throw new ConfigurationException("order in Test must be >= 0");
        }
    }

    @Override
    public int compareTo(Test another) // sort by natural sorting by number
    {
        // Ascending by nOrder; tests with equal order compare as equal.
        return MathUtils.compareInt(nOrder, another.nOrder);
    }

    @Override
    protected void initializeTransientFields()
    {
    }

    public void setParams(TestGroup testGroup, int order, int idaID, String name, boolean bInteractive)
    {
        this.testGroup = testGroup;
        this.nOrder = order;
        this.nIdaId = idaID;
        this.sName = name;
        this.bIsInteractive = bInteractive;
    }

    public void initializeResultEvaluator(Attributes xmlAttributes)
    {
        resultEvaluator = new ResultEvaluator(xmlAttributes);
    }

    public void setSelectedToRun(boolean setSelectedToRun)
    {
        this.bIsSelectedToRun = setSelectedToRun;
    }

    public String getHeader()
    {
        return getStringForRes(nHeaderResId);
    }

    public String getTitle()
    {
        return getStringForRes(nTitleResId);
    }

    public String getDescription()
    {
        return getStringForRes(nDescriptionResId);
    }

    private String getStringForRes(int nResId)
    {
        // The running procedure's activity resolves the text; before the test starts and after
        // finishTest the context the configuration was read with does. "" if the id cannot be
        // resolved.
        final Context ctx = getTestProcedure() != null && getTestProcedure().getGui() != null
                ? getTestProcedure().getGui() : configContext != null ? configContext.get() : null;
        if (ctx != null)
        {
            try
            {
                return ctx.getString(nResId);
            }
            catch (Exception ignored)
            {
            }
        }
        return "";
    }

    public int getHeaderResource()
    {
        return nHeaderResId;
    }

    public int getIdaId()
    {
        return nIdaId;
    }

    public int getOrderInFlow()
    {
        return nOrder;
    }

    public String getName()
    {
        return sName;
    }

    public boolean isInteractive()
    {
        return bIsInteractive;
    }

    public TestResult getResult()
    {
        return result;
    }

    /**
     * returns a readable description of the result
     */
    public String getReadableResult(final Context ctx)
    {
        // An empty abstract result is treated like a missing one and falls through.
        if (this.abstractResult != null && !this.abstractResult.isEmpty())
        {
            return this.abstractResult;
        }
        else if (this.result != null && this.result.readableResult != null)
        {
            return this.result.readableResult;
        }
        else
        {
            return getResultMessage(ctx);
        }
    }

    public int getResultEvaluation()
    {
        return nResultEvaluation;
    }

    public int getResultEvaluationImageResId()
    {
        // nResultEvaluation indexes this table directly, so it must stay within its bounds or
        // ArrayIndexOutOfBoundsException is thrown. The same holds for the message table in
        // getResultMessage.
        return TestResult.Evaluation.IMG_RES_ID[nResultEvaluation];
    }

    public TestGroup getTestGroup()
    {
        return testGroup;
    }

    public TestProcedure getTestProcedure()
    {
        return procedure;
    }

    public void createTestProcedure() throws IllegalAccessException, InstantiationException
    {
        // newInstance throws InstantiationException for abstract classes or classes without a
        // no-argument constructor, and IllegalAccessException if the constructor is not
        // accessible. The back-reference lets the procedure reach this test.
        this.procedure = (TestProcedure) procedureClass.newInstance();
        this.procedure.test = this;
        this.procedure.bHasBeenConfigured = true;
    }

    public int getIndexInFlow()
    {
        return nIndexInFlow;
    }

    /**
     * Disables the test afterwards. If you want to restart this use another Test instance!
     */
    public void finishTest()
    {
        if (procedure != null)
        {
            procedure.finish();
            // After this getTestProcedure returns null, so resume, speakFinished and
            // reportCompletion do nothing for this test.
            procedure = null;
        }
        hasTestStarted = false;
    }

    public final void abort()
    {
        // The flag is cleared by finishTest and by a report that reaches a GUI, so abort is only
        // forwarded between start and completion.
        if (hasTestStarted && procedure != null)
        {
            procedure.abort();
        }
    }

    /**
     * Pauses the current test and its TestProcedure
     */
    public void pause()
    {
        bIsPaused = true;
        procedure.pause();
        timber.log.Timber.i("pause Test");
    }

    /**
     * Resumes the current test and its TestProcedure, if any
     */
    public void resume()
    {
        bIsPaused = false;

        if (procedure != null)
        {
            procedure.resume();
        }
        timber.log.Timber.i("resume Test");
    }

    /**
     * Some tests may need the callback to Activity.onActivityResult(...). Here we can propagate this callback to the
     * responsible test instance.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        procedure.onActivityResult(requestCode, resultCode, data);
    }

    public void setExtraComment(String comment)
    {
        this.extraComment = comment;
    }

    public String getExtraComment()
    {
        return this.extraComment;
    }

    /**
     * get the Accompanying comment or result of this test, according to a filter or the extra comment
     */
    public String getComment()
    {
        // extraComment wins even when empty, since only null is checked.
        if (extraComment != null)
            return extraComment;
        else if (result != null && result.comment != null)
            return result.comment;
        else
            return "";
    }

    /**
     * Gets a resultmessage according to the following hierarchy of attempts:
     *  1) the message configured in the ResultEvaluationFilter, if present
     *  2) The comment in the test result, if present
     *  3) The standard comment for the specific result, which is defined in TestResult.Evaluation
     *
     * @param ctx Context for getting string resource
     * @return The resultmessage to evaluate the test result.
     */
    public String getResultMessage(final Context ctx)
    {
        boolean useStandardMessage = true;
        final StringBuilder buffer = new StringBuilder();
        if (matchedFilter != null)
        {
            final int messageResId = matchedFilter.nMessageResId;
            // An id of 0 means the filter has no message. Once an id is set the filter wins, even
            // if its lookup yields "".
            if (messageResId != 0)
            {
                buffer.append(getStringForRes(messageResId));
                useStandardMessage = false;
            }
        }

        if (useStandardMessage && result != null && result.comment != null)
        {
            buffer.append(result.comment);
            useStandardMessage = false;
        }

        if (useStandardMessage)
        {
            // ctx is only used on this path, where it must be non-null.
            return ctx.getString(TestResult.Evaluation.STR_STD_RESULT_MESSAGE_RES_ID[nResultEvaluation]);
        }
        else
        {
            return buffer.toString();
        }
    }

    /**
     * Forwards the end of a speech output to the test procedure, if any.
     *
     * @param progressTxtLeft The text passed on to the test procedure.
     */
    public void speakFinished(String progressTxtLeft)
    {
        if (procedure != null)
        {
            procedure.speakFinished(progressTxtLeft);
        }
    }

    public void setResult(TestResult res)
    {
        this.result = res;
    }

    /**
     * uses the configured resultEvaluator and gives a result evaluation iff the
     * evaluator finds a matching filter for this result.
     *
     * @param res the testresult object as a result of this test
     */
    public void onCompleted(TestResult res)
    {
        this.result = res;

        // Any exception in this block, including the missing-filter ConfigurationException thrown
        // below, ends in evaluation 7 and another report.
        try {
            if (resultEvaluator != null)
            {
                matchedFilter = resultEvaluator.getMatchingFilter(res);
                if (matchedFilter != null)
                {
                    nResultEvaluation = matchedFilter.nEvaluationIfMatches;
                }
                else
                {
                    throw new ConfigurationException(
                            "In test " + this.getName() + " no matching filter found to result " + res.toString());
                }
                reportCompletion();
            }
            else
            {

                // Without an evaluator the result is not inspected and the evaluation is always 4.
                nResultEvaluation = 4;
                reportCompletion();
            }
        } catch (Exception e) {
            //try to log the error
            timber.log.Timber.e(e, "Error in test " + this.getName()
                + ": " + e.getMessage() + "\n" + e.toString());
            nResultEvaluation = 7;
            reportCompletion();
        }
    }

    /**
     * Reports the completion of this test to the GUI of the test procedure via a local broadcast.
     */
    private void reportCompletion()
    {
        if (Diagnostics.bShowGUIInTests && getTestProcedure() != null)
            getTestProcedure().reportTestStatusToGUI();

        // notify the GUI, if there is one, about the result
        if (getTestProcedure() != null)
        {
            Activity ctx = getTestProcedure().getGui();
            if (ctx != null)
            {
                final Intent resultMessage = new Intent("result_test");
                // callerID goes out with the intent before it is reset to -1 below.
                resultMessage.putExtra("extra_test_result", Test.this);
                resultMessage.putExtra("extra_caller_id", this.callerID);

                // Group id 5, as set by the two-argument constructor, or a hidden test GUI selects
                // the e call; only other groups with the GUI shown use d.
                if (testGroup.getIdaId() != 5 && Diagnostics.bShowGUIInTests)
                {
                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(resultMessage);
                }
                else{
                    LocalBroadcastManager.getInstance(ctx).sendBroadcastSync(resultMessage);
                }

                // Reached only when a procedure and a live GUI activity exist; otherwise the
                // caller ID and the started flag keep their values.
                callerID = -1;
                this.hasTestStarted = false;
            }
        }
    }

    public void resetExtrasBundle()
    {
        this.extrasBundle.clear();
    }

    public Bundle getExtrasBundle()
    {
        return extrasBundle;
    }

    public Jsonable getResultJson()
    {
        return resultJson;
    }

    public void setResultJson(Jsonable jsonable)
    {
        this.resultJson = jsonable;
    }

    public boolean isResultNotOk()
    {
        // Every listed value counts as not ok; 4 and any unlisted value do not.
        return nResultEvaluation == 0
                || nResultEvaluation == 1
                || nResultEvaluation == 2
                || nResultEvaluation == 3
                || nResultEvaluation == 5
                || nResultEvaluation == 6
                || nResultEvaluation == 7;
    }

    public boolean isResultAsIssue()
    {
        // Both values also satisfy isResultNotOk.
        return nResultEvaluation == 6
                || nResultEvaluation == 5;
    }

    public void setAbstractResult(final String abstractResult)
    {
        this.abstractResult = abstractResult;
    }

    public String getAbstractResult()
    {
        return abstractResult;
    }

    public boolean isSelectedToRun()
    {
        return bIsSelectedToRun;
    }

    /**
     * Starts the test on behalf of the given caller.
     *
     * @param origin      ID of the caller
     * @param diagnostics A session diagnostic class
     */
    public final void start(long origin, final Diagnostics diagnostics)
    {
        // The caller ID is kept until completion is reported and travels with every result intent
        // of this test.
        this.callerID = origin;
        start(diagnostics);
    }

    public final void start(final Diagnostics diagnostics)
    {
        try
        {
            createTestProcedure();
        } catch (InstantiationException | IllegalAccessException e)
        {
            e.printStackTrace();
            reportCreationFailure(e, diagnostics);
            return;
        }
        hasTestStarted = true; //set state to test has started

        // connect testcontainer if interactive test
        if (diagnostics.ctx.get() instanceof Activity && isInteractive())
        {
            // Only interactive tests started from an Activity look the container up; otherwise
            // testContainer keeps its previous value.
            testContainer = (ViewGroup) ((Activity) diagnostics.ctx.get()).findViewById(HardwareTestProcedure.hwTestContainerID);
        }

        // Informs the testing system that the test starts now in the app.
        final Intent testStartMessage = new Intent("start_test");
        testStartMessage.putExtra("extra_test_result", this);

        // Same selection as in reportCompletion.
        if (testGroup.getIdaId() != 5 && Diagnostics.bShowGUIInTests) {
            LocalBroadcastManager.getInstance(diagnostics.ctx.get()).sendBroadcast(testStartMessage);
        }
        else {
            LocalBroadcastManager.getInstance(diagnostics.ctx.get()).sendBroadcastSync(testStartMessage);
        }

        // Set a new result
        result = null;

        // set the current running test to this test
        diagnostics.currentTest = this;

        if (diagnostics.getCurrentActivity() != null && this.getTestProcedure() != null)
        {
            // View visibility must be changed on the UI thread, so resetting the previous status
            // display is posted there.
            diagnostics.getCurrentActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // reset the old status display
                    if (Test.this.getTestProcedure().statusImg != null)
                    {
                        Test.this.getTestProcedure().statusImg.setVisibility(View.GONE);
                    }
                    if (Test.this.getTestProcedure().resultTxt != null)
                    {
                        Test.this.getTestProcedure().resultTxt.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        if (procedure != null)
        {
            // Replaces the default duration with the configured minimum on every run.
            procedure.durationOfTest = diagnostics.ctx.get().getResources().getInteger(R.integer.min_test_duration);
            try
            {
                // Interactive tests get the Activity only when the context is one; otherwise even
                // interactive tests use the plain run().
                if (diagnostics.ctx.get() instanceof Activity && isInteractive())
                {
                    procedure.run((Activity) diagnostics.ctx.get());
                }
                else
                {
                    procedure.run();
                }
            } catch (Exception e) {
                // Only exceptions thrown synchronously by run reach this point; exceptions on
                // other threads are not caught here.
                onException(e);
            }
        }
    }

    private void reportCreationFailure(Exception e, final Diagnostics diagnostics)
    {
        nResultEvaluation = 7;
        result = new TestResult();
        result.comment = e.getMessage();
        matchedFilter = null;

        final Intent resultMessage = new Intent("result_test");
        resultMessage.putExtra("extra_test_result", this);
        resultMessage.putExtra("extra_caller_id", this.callerID);
        if (testGroup.getIdaId() != 5 && Diagnostics.bShowGUIInTests) {
            LocalBroadcastManager.getInstance(diagnostics.ctx.get()).sendBroadcast(resultMessage);
        }
        else {
            LocalBroadcastManager.getInstance(diagnostics.ctx.get()).sendBroadcastSync(resultMessage);
        }
        callerID = -1;
    }

    /**
     * Is called if a test has been completed with an exception. This is distinct from a stopped or aborted test
     * @param e The exception in the testprocedure
     */
    public void onException(Exception e) {
        timber.log.Timber.e(e);
        nResultEvaluation = 7;

        result = new TestResult();
        // The message may be null, in which case getComment returns "".
        result.comment = e.getMessage();
        matchedFilter = null;

        // Requires a procedure; the message goes out with caller ID 0.
        getTestProcedure().onMessageToListener(this, 0, DiagMessageType.ERROR,
                "Error", e.toString(),
                "", "", R.drawable.status_problem);

        reportCompletion();
    }

    /**
     * This method marks a test as being not executable. This test will show up as "SKIPPED" as result
     * in the diagnostic
     */
    public void onSkipped() {
        onSkipped(false);
    }

    /**
     * This method marks a test as being not executable. This test will show up as "SKIPPED" or
     * "SKIPPED_AS_ISSUE" result in the  diagnostic.
     */
    public void onSkipped(boolean asIssue) {
        // isResultAsIssue also counts 6; 1 counts only in isResultNotOk.
        nResultEvaluation = asIssue ? 6 : 1;

        result = new TestResult();
        matchedFilter = null;

        reportCompletion();
    }

    /**
     * This method marks the test as being not executable. This test will show up as "SKIPPED" as result
     * in the diagnostic. A TestResult object will be initialized but no message will be raised by the reportCompletion() method
     */
    public void onSkippedWithoutReport() {
        // No report is sent, so the caller ID and the started flag stay as they are.
        nResultEvaluation = 1;

        result = new TestResult();
        matchedFilter = null;
    }

    /**
     * This method marks the test result as not possible, e.g. if a requested result cannot be accessed.
     *
     * @param readableResult readable explanation, used as readable result and comment
     */
    public void onResultImpossible(String readableResult) {
        nResultEvaluation = 3;

        result = new TestResult();
        // Setting both fields makes getReadableResult and getComment return this text, unless an
        // abstract result or an extra comment takes precedence.
        result.readableResult = readableResult;
        result.comment = readableResult;
        matchedFilter = null;

        reportCompletion();
    }

    /**
     * Asks the GUI of the test procedure to play the given sound.
     *
     * @param soundId the sound to play
     */
    public void playSound(int soundId) {
        // Requires a procedure to be present.
        final Activity ctx = this.getTestProcedure().getGui();
        if (ctx != null) {
            final Intent playSoundEvent = new Intent("play_sound");
            playSoundEvent.putExtra("extra_sound", soundId);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(playSoundEvent);
        }
    }

    public boolean isFallBackEnabled()
    {
        return fallBackEnabled;
    }

    public void setFallBackEnabled(boolean fallBackEnabled)
    {
        this.fallBackEnabled = fallBackEnabled;
    }

    public interface ProgressListener
    {
        void onMessageToListener(Test test, long callerId, DiagMessageType msgType, String title, String headerText,
                String msg, String answer, int imgResource);

        void onTestCompleted(Test test);

        void onTestProgress(Test test, float progress);
    }
}
