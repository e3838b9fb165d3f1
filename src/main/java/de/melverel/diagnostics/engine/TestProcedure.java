package de.melverel.diagnostics.engine;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.melverel.diagnostics.utils.xml.SerializableObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

import org.xml.sax.Attributes;

public abstract class TestProcedure extends SerializableObject {

    private static final long serialVersionUID = -6681376413953882371L;

    /**
     * The reference is weak so the procedure does not keep a finished Activity alive. getGui
     * returns null before setGui is called and after the Activity is collected.
     */
    private transient WeakReference<Activity> gui = new WeakReference<>(null);

    // default duration of the test; replaced by the configured minimum duration when the test starts
    protected long durationOfTest = 1200L;

    // connection to the testcontext
    public Test test;

    /**
     * Set by Test.createTestProcedure right after instantiation.
     */
    boolean bHasBeenConfigured = false;
    public transient ScheduledExecutorService scheduler = null;
    public boolean isProcessingGUI = false;

    /**
     * These views are transient because views cannot be serialized. Test.start hides statusImg and
     * resultTxt before each run.
     */
    transient ProgressBar bar;
    transient ImageView statusImg;
    transient TextView resultTxt;

    /**
     * Creates a generic message object and sends it to the observer by a local broadcast.
     *
     * @param test       The test to which this message belongs to.
     * @param callerId   The unique ID of the test run
     * @param msgType    The type of message to specify its severity
     * @param title      A short title of the message
     * @param headerText The headertext for display in the dialog, e.g. "Permission needed"
     * @param msg        The actual message or description of the required answer
     * @param answer     The text of the answer
     * @param imgResource An icon resource id
     */
    public void onMessageToListener(final Test test, final long callerId,
                                       final DiagMessageType msgType,
                                       final String title, final String headerText,
                                       final String msg, final String answer,
                                       final int imgResource) {

        DiagMessage message = new DiagMessage(test, callerId, msgType, title, headerText, msg, answer, imgResource, 0L);
        // The intent carries the test's own caller ID, or -1 without a test, which can differ from
        // the callerId stored in the message.
        Long testCallerId = test != null ? test.callerID : -1L;
        sendMessage(message, testCallerId);
    }

    private void sendMessage(final DiagMessage message, Long testCallerId)
    {
        Activity ctx = this.getGui();
        // Without a live GUI the message is dropped and nothing is reported back.
        if (ctx != null)
        {
            Intent messageIntent = new Intent("diag_message");
            messageIntent.putExtra("extra_caller_id", testCallerId);
            messageIntent.putExtra("extra_diag_message", message);
            LocalBroadcastManager.getInstance(ctx).sendBroadcastSync(messageIntent);
        }
    }

    /**
     * Sends a broadcast to any listener that he needs to acquire the permission from user
     *
     * @param arrayList list with permission names from the Manifest.permission class
     */
    public void askPermission(ArrayList<String> arrayList) {
        Activity ctx = this.getGui();
        if (ctx != null) {
            final Intent obligatoryPermissionIntent = new Intent("permission_needed");
            obligatoryPermissionIntent.putStringArrayListExtra("extra_permissions", arrayList);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(obligatoryPermissionIntent);
        }
    }

    /**
     * Gets the GUI reference to the containing activity if it is still there.
     *
     * @return A reference to the activity if it is still alive, null otherwise.
     */
    public Activity getGui() {
        return gui != null ? gui.get() : null;
    }

    /**
     * Sets the containing activity
     *
     * @param gui A reference to the activity
     */
    public void setGui(final Activity gui) {
        // Replacing the reference drops the previous Activity.
        this.gui = new WeakReference<>(gui);
    }

    /**
     * For what to do in the event of pausing the test
     */
    public void pause() {
    }

    /**
     * For what to do in the event of resuming the test
     */
    public void resume() {
    }

    /**
     * Called when a speech output has finished.
     *
     * @param progressTxtLeft The text passed on by the test.
     */
    public void speakFinished(String progressTxtLeft) {
    }

    /**
     * Lets the procedure refresh its status display in the GUI.
     */
    public void reportTestStatusToGUI() {
    }

    protected abstract void verify();

    protected abstract boolean isConfigurationObligatory();

    protected abstract void onNestedXMLElementStarted(String localName, Attributes attributes);

    public abstract void initialize(Attributes attributes);

    protected abstract void onNestedXMLElementEnded(String localName);

    /**
     * Test.start still calls this for non-interactive tests and whenever the context is not an
     * Activity. Interactive tests started from an Activity use run(Activity), whose default does
     * nothing.
     */
    @Deprecated
    public abstract void run();

    /**
     * Runs the procedure with the supplied Activity in the foreground, e.g. to show a UI element
     * for an interactive test.
     *
     * @param ctx the current Activity in the foreground.
     */
    public void run(Activity ctx)
    {
    }

    public abstract void finish();

    protected void onPermissionGranted(String permission) {
    }

    public abstract void abort();

    protected void onPermissionNotGranted(String permission) {
    }

    public void onAnswerFromListener(long callerId, boolean result){
    }

    /**
     * Receives the result of an activity started by this procedure.
     *
     * @param requestCode the request code set in the intent
     * @param resultCode the response code to process
     * @param data the intent with the contents
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sends a broadcast for an analytics event. If the GUI is not set, the method does nothing.
     *
     * @param event     The actual event that occurred
     * @param eventDesc A short human readable description of the event
     */
    public void sendAnalytics(String event, String eventDesc) {
        //broadcast to fitting gui if app is running
        Activity ctx = this.getGui();
        if (ctx != null) {
            Intent analyticsMessage = new Intent("analytics_event");
            analyticsMessage.putExtra("analytics_event_name", event);
            analyticsMessage.putExtra("analytics_event_desc", eventDesc);
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(analyticsMessage);
        }
    }
}
