/*
 * Runs interactive hardware tests inside a shared on-screen test area. The area's buttons, title,
 * counter, message text and central icon are found through static view ids. run() marks the test
 * running. With an activity attached, it points the test container at the custom layout view,
 * shows the hardware container and binds the common widgets before handing control to the
 * subclass's runTest. Subclasses then show an instruction screen and ask the user a pass/fail
 * question, and they end through completeTest, skipTest or onResultImpossible, each of which calls
 * cleanUp and reports to the test. Custom info and feedback layouts named in the XML attributes
 * are inflated into a "custom_hw_view" container, which hides the common icon, counter and
 * message.
 */
package de.melverel.diagnostics.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.melverel.diagnostics.R;
import de.melverel.diagnostics.testrunner.core.BaseRunner;
import de.melverel.diagnostics.testrunner.core.TestMessageListener;
import de.melverel.diagnostics.utils.gfx.GFXUtils;
import de.melverel.diagnostics.utils.os.OSUtils;
import de.melverel.diagnostics.utils.xml.XMLUtils;
import de.melverel.utils.ButtonDefault;
import logging.core.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public abstract class HardwareTestProcedure extends TestProcedure implements TestMessageListener {

	private final String TAG = "HardwareTestProcedure"; 

	private static final long serialVersionUID = -5992187427585147745L;
	
	/**
	 * These widgets are bound from the current activity by initCommonGUI. They are transient, so
	 * Java serialization of the procedure skips them, and any of them may be null when its id is
	 * missing from the layout.
	 */
	protected transient TextView txtTestTitle;
	protected transient TextView txtTestCounter;
	public transient View btnAction, btnRepeat, btnSkip;
	protected transient TextView txtTestMessage;
	protected transient ViewGroup hardwareTestLayout;
	protected transient ImageView imgCentralIcon;
	
	/**
	 * These are view ids for the shared layout, used by every procedure; no code in this class
	 * assigns them. resetGUIAfterHWTest does nothing while mainLayoutID is 0, and initCommonGUI
	 * swaps layouts only when hwTestContainerID differs from mainLayoutID.
	 */
	protected static int mainLayoutID = 0, 
					  hwTestContainerID = 0, 
					  hwCustomLayoutID = 0,
					  titleTxtID = 0, 
					  counterTxtID = 0, 
					  msgTxtID = 0, 
					  imgID = 0,
					  actionID = 0, 
					  repeatID = 0, 
					  skipID = 0;
	
	protected int imgIconId;

	/**
	 * Static, so it is shared by all procedures. It is set when the camera feedback screen widens
	 * the central image, and the next showInstructions call uses it to restore the image's width
	 * and then clears it.
	 */
	private static boolean hwImgLayoutDidChange = false;
	
	/**
	 * Message ids passed to onMessageToListener, one for the feedback question and one for the
	 * instruction screen.
	 */
	protected static final long MSG_ID_HW_FEEDBACK = 95645;
	protected static final long MSG_ID_HW_SHOW_INSTRUCTIONS = 93765;

	/**
	 * When set, repeatTest aborts it, reinitialises its TTS player and asks for full screen before
	 * running the test again.
	 */
	public BaseRunner runner = null;
    
    public boolean isResultImpossible = false;
    public String sWhyImpossible = null;

    //Custom views for test info and feedback
	public String nCustomInfoViewId = "", nCustomFeedbackViewId = "", nCustomRunningViewId = "";

	//fallback texts
	protected String customTextRunning = "";

    //fallback error popup texts
    public int nPopupTitleId = R.string.ERROR_TEST_GENERIC_TITLE, nPopupBodyId = R.string.ERROR_TEST_GENERIC_BODY;

    /**
     * Set by run and runTest, and cleared by abort and completeTest. abort cleans up only while
     * the flag is set, so a second abort in a row does nothing.
     */
    private boolean isTestRunning = false;

    public HardwareTestProcedure() {
		super();
	}
	
	/**
	 * Reads the three optional custom layout names from the test's XML attributes. Any exception
	 * is logged, and the fields not yet assigned keep their empty defaults, which
	 * setUpCustomViewIfConfigured treats as "no custom layout".
	 */
	@Override
	public void initialize(Attributes atts) {
		try {
			nCustomInfoViewId =
					XMLUtils.getAttribute(atts, "custom_layout_id_info", test.getName());
			nCustomFeedbackViewId =
					XMLUtils.getAttribute(atts, "custom_layout_id_feedback", test.getName());
			nCustomRunningViewId =
					XMLUtils.getAttribute(atts, "custom_layout_id_running", test.getName());
		} catch (Exception e) {
			ErrorLogger.log("@@@@@@ exc in hw test " + test + " init: " + e);
		}
	}//init


	/**
	 * Final, so subclasses join in through runTest. The flag is set before the GUI check, so a
	 * test that is failed at once still has it cleared by completeTest.
	 */
	@Override
	public final void run() {
		isTestRunning = true;
		assignActivityAndRun();
	}

	/**
	 * The activity must be attached before run, because assignActivityAndRun reads it back through
	 * getGui.
	 */
	@Override
	public final void run(Activity activity) {
		setGui(activity);
		run();
	}
	
	/**
	 * Hook called by repeatTest before the test restarts; it does nothing by default.
	 */
	public void prepareUI() {
		
	}
	
	@Override
	public void abort() {
		if(isTestRunning) {
			cleanUp();
			isTestRunning = false;
		}
	}

	/**
	 * Cleans up without checking or clearing isTestRunning, unlike abort.
	 */
	@Override
	public void finish() {
		cleanUp();
	}

	/**
	 * Interactive hardware tests cannot run without a gui
	 */
	private void assignActivityAndRun() {
		Activity activityForTest = getGui();
		boolean noGUI = (activityForTest == null);

		// The non-short-circuit | and & evaluate both sides. An interactive test is failed when
		// GUI display is off or no activity exists, and completeTest then reports it as
		// impossible. A non-interactive test goes on to runTest even without an activity.
		if ((!Diagnostics.bShowGUIInTests | noGUI) & test.isInteractive()) {
			completeTest(false);
			return;
		}
		if (!noGUI) {
			// The custom layout view becomes the test's container. resetGUIAfterCustomLayout later
			// empties it and setUpGUIForCustomLayout fills it.
			test.testContainer = (ViewGroup)activityForTest.findViewById(hwCustomLayoutID);
			hardwareTestLayout = test.testContainer;
			activityForTest.findViewById(hwTestContainerID).setVisibility(View.VISIBLE);
			initCommonGUI();
		}
		runTest();
	}

	/**
	 * Marks the test as running.
	 * Override this to prepare/update the hardware-specific UI.
	 */
	protected void runTest(){
		isTestRunning = true;
	}

	/**
	 * Returns early when initCommonGUI has not bound the message view. Otherwise it shows the
	 * configured feedback layout (or the timeout fallback), writes the question into the
	 * container, labels the Action and Skip buttons, wires the listeners and notifies the listener
	 * with the resolved question text.
	 */
	protected void askUserFeedback(int msgTxtID, int skipTxtID, final View.OnClickListener skipAction, int actionTxtId, View.OnClickListener actionListener){
		if(txtTestMessage == null){
			ErrorLogger.warn("askUserFeedback - returning, txtTestMessage = null");
			return;
		}

		setUpCustomViewIfConfigured(false);

		GFXUtils.setImageResourceSaveMem(imgCentralIcon, getTestImgIconId());

		// Repeat first gets a listener that reruns runTest; the skip fallback below may replace it
		// with skipAction.
		if(btnRepeat != null && btnRepeat instanceof ButtonDefault){
			((ButtonDefault)btnRepeat).setText(R.string.REPEAT);
			((ButtonDefault)btnRepeat).setTag(R.string.REPEAT);
			btnRepeat.setVisibility(View.VISIBLE);
			btnRepeat.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					runTest();					
				}
			});
		}
		// The message is looked up inside test.testContainer, the layout just added for feedback,
		// and not in txtTestMessage. The container must therefore hold a view with id
		// txt_test_message.
		TextView test_message = test.testContainer.findViewById(R.id.txt_test_message);
		test_message.setText(msgTxtID);

		setTextOrFindFirstTextViewInGroup(btnAction, actionTxtId);
		// When Skip cannot be labelled (null, not a text view, or a group with no direct TextView
		// child), the skip label and skipAction move to Repeat, replacing its rerun listener.
		if(!setTextOrFindFirstTextViewInGroup(btnSkip, skipTxtID)){
			if(btnRepeat != null){
				setTextOrFindFirstTextViewInGroup(btnRepeat, skipTxtID);
				btnRepeat.setOnClickListener(skipAction);
			}
		}else{
			btnSkip.setOnClickListener(skipAction);
		}
		
		btnAction.setOnClickListener(actionListener);
		btnAction.setVisibility(View.VISIBLE);
		btnAction.setEnabled(true);

		if(txtTestTitle != null){
			txtTestTitle.setText(test.getTitle());
		}
		
		// Only the test named "TestCameraImage" widens the central image. That sets
		// hwImgLayoutDidChange, so the next instruction screen undoes the change.
		if(test.getName().equals("TestCameraImage")){
			changeLayoutForCameraFeedback();
		}

		Activity gui = getGui();
		if(gui != null){
			onMessageToListener(test, HardwareTestProcedure.MSG_ID_HW_FEEDBACK, DiagMessageType.ASK_FEEDBACK, "", gui.getString(msgTxtID), "", "", 0);
		}
	}

	/**
	 * Same steps as askUserFeedback, except that it never calls setUpCustomViewIfConfigured. The
	 * container keeps its current content and no timeout fallback is inflated.
	 */
	protected void askUserFeedbackForCamera(int msgTxtID, int skipTxtID, final View.OnClickListener skipAction, int actionTxtId, View.OnClickListener actionListener){
		if(txtTestMessage == null){
			ErrorLogger.warn("askUserFeedback - returning, txtTestMessage = null");
			return;
		}

		GFXUtils.setImageResourceSaveMem(imgCentralIcon, getTestImgIconId());

		if(btnRepeat != null && btnRepeat instanceof ButtonDefault){
			((ButtonDefault)btnRepeat).setText(R.string.REPEAT);
			((ButtonDefault)btnRepeat).setTag(R.string.REPEAT);
			btnRepeat.setVisibility(View.VISIBLE);
			btnRepeat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runTest();
				}
			});
		}
		TextView test_message = test.testContainer.findViewById(R.id.txt_test_message);
		test_message.setText(msgTxtID);

		setTextOrFindFirstTextViewInGroup(btnAction, actionTxtId);
		if(!setTextOrFindFirstTextViewInGroup(btnSkip, skipTxtID)){
			if(btnRepeat != null){
				setTextOrFindFirstTextViewInGroup(btnRepeat, skipTxtID);
				btnRepeat.setOnClickListener(skipAction);
			}
		}else{
			btnSkip.setOnClickListener(skipAction);
		}

		btnAction.setOnClickListener(actionListener);
		btnAction.setVisibility(View.VISIBLE);
		btnAction.setEnabled(true);

		if(txtTestTitle != null){
			txtTestTitle.setText(test.getTitle());
		}

		if(test.getName().equals("TestCameraImage")){
			changeLayoutForCameraFeedback();
		}

		Activity gui = getGui();
		if(gui != null){
			onMessageToListener(test, HardwareTestProcedure.MSG_ID_HW_FEEDBACK, DiagMessageType.ASK_FEEDBACK, "", gui.getString(msgTxtID), "", "", 0);
		}
	}

	/**
	 * Returns true when a request was started, so the caller should wait for the outcome. It
	 * returns false when every permission is already granted or nothing could be checked.
	 */
	public boolean askPermissionsIfNeeded(List<String> permissions){
		ArrayList<String> neededPermissions = getNeededPermissions(permissions);
		
		if(neededPermissions.size() > 0){
			askPermission(neededPermissions);
			return true;
		}
		return false;
	}

	private ArrayList<String> getNeededPermissions(List<String> permissions) {
		Activity context = getGui();
		ArrayList<String> neededPermissions = new ArrayList<>();
		// With a null or empty list, or with no activity, the result is empty, so callers proceed
		// as if all permissions were granted.
		if(permissions != null && permissions.size() > 0 && context != null){
			for(String permission : permissions){
				if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
					neededPermissions.add(permission);
				}
			}
		}
		return neededPermissions;
	}

	/**
	 * Needs an attached activity, because getGui() is used without a null check. Example: a stream
	 * maximum of 15 gives round(15 / 1.5) + 1 = 11. A maximum of 1 gives round(0.67) + 1 = 2,
	 * which is capped to 1. The same level goes to the music and voice-call streams, and flags 0
	 * ask for no volume UI.
	 */
	public void makeVolumeAudible() {
		AudioManager audioManager = (AudioManager) getGui().getSystemService(Context.AUDIO_SERVICE);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int volume = (int) Math.min(maxVolume, Math.round(maxVolume / 1.5) + 1L);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
	}

	//Reports the result as impossible, then cleans up
	protected void onResultImpossible(String why){
        test.onResultImpossible(why);
        cleanUp();
    }

	/**
	 * Does nothing without an activity. With one, the UI is prepared, any runner is reset and the
	 * test restarts through runTest.
	 */
	public void repeatTest() {
		ErrorLogger.log("Repeating test");
		if(getGui() != null) {
			sendAnalytics("USER_CLICK", "repeating_" + getAnalyticsName());
			prepareUI();
			if(runner != null) {
				runner.abort();
				runner.reInitTTSPlayer();
				onFullScreenNeeded(true);
			}
			runTest();
		}
	}
	
	protected void cleanUp() {
		//override; release resources
	}
	
	/**
	 * Hides the custom "custom_hw_view" container and makes the common icon, counter and message
	 * visible again, undoing the hiding done by setUpCustomViewIfConfigured. Resources are
	 * released before the result is reported.
	 */
	public void completeTest(boolean result){		
		TestResult testResult = new TestResult();
		testResult.data = result;
		
		final Activity gui = getGui();
		if(gui != null) {
			View testcontent = gui.findViewById(OSUtils.getResId("custom_hw_view", R.id.class, gui));
			if (testcontent != null) {
				testcontent.setVisibility(View.GONE);

				if (imgCentralIcon != null) {
					imgCentralIcon.setVisibility(View.VISIBLE);
				}

				if (txtTestCounter != null) {
					txtTestCounter.setVisibility(View.VISIBLE);
				}

				if (txtTestMessage != null) {
					txtTestMessage.setVisibility(View.VISIBLE);
				}
			}
		}

		cleanUp();
		// Uses the same condition as assignActivityAndRun. An interactive test without a GUI is
		// reported as impossible and its boolean result is dropped.
		if ((gui == null | !Diagnostics.bShowGUIInTests) & test.isInteractive()) {
			test.onResultImpossible("Test cannot be run silently");
		} else {
			test.onCompleted(testResult);
		}
		isTestRunning = false;
		
	}//completeTest
	
	/**
	 * Suffix for the "repeating_" and "skipping_" analytics events.
	 */
	public abstract String getAnalyticsName();
	
	/**
	 * For a ViewGroup, only the first direct TextView child is labelled and tagged with the string
	 * id; nested children are not searched. For example, a layout holding an ImageView and then a
	 * TextView labels the TextView. Returns false for null, for other views, or when no such child
	 * exists.
	 */
	protected boolean setTextOrFindFirstTextViewInGroup(View wholeView, int stringID){
		if(wholeView instanceof ViewGroup){
			for(int counter = 0; counter < ((ViewGroup)wholeView).getChildCount(); counter++){
				if(((ViewGroup)wholeView).getChildAt(counter) instanceof TextView){
					((TextView)((ViewGroup)wholeView).getChildAt(counter)).setText(stringID);
					((ViewGroup)wholeView).getChildAt(counter).setTag(stringID);
					return true;
				}
			}
		}else if(wholeView instanceof TextView){
			((TextView)wholeView).setText(stringID);
			((TextView)wholeView).setTag(stringID);
			return true;
		}
		return false;
	}
	
	/**
	 * Please call this before laying out other components in the UI
	 */
	public void initCommonGUI(){
		// Does nothing without an activity. The widgets are looked up again on each call, so they
		// follow the current activity.
		final Activity activityForTest = getGui();
		if(activityForTest != null) {
			
			// When the hardware container and the main layout are different views, the hardware
			// one is shown and the main one hidden. With equal ids nothing is swapped.
			if(hwTestContainerID != mainLayoutID) {
				activityForTest.findViewById(hwTestContainerID).setVisibility(View.VISIBLE);				
				
				if(activityForTest.findViewById(mainLayoutID) != null){
					activityForTest.findViewById(mainLayoutID).setVisibility(View.GONE);
				}

				if (activityForTest.findViewById(R.id.diag_hw_layout) != null) {
					activityForTest.findViewById(R.id.diag_hw_layout).setVisibility(View.VISIBLE);
				}
			}
			
			btnAction = activityForTest.findViewById(actionID);
			btnRepeat = activityForTest.findViewById(repeatID);
			btnSkip = activityForTest.findViewById(skipID);

			txtTestTitle = (TextView)activityForTest.findViewById(titleTxtID);
			txtTestCounter = (TextView)activityForTest.findViewById(counterTxtID);
			txtTestMessage = (TextView)activityForTest.findViewById(msgTxtID);
			imgCentralIcon = (ImageView)activityForTest.findViewById(imgID);

			// A test shows only the buttons that it sets; skip skips this test.
			if(btnAction != null) btnAction.setVisibility(View.GONE);
			if(btnRepeat != null) btnRepeat.setVisibility(View.GONE);
			if(btnSkip != null) btnSkip.setVisibility(View.VISIBLE);
			// The Skip listener is installed here, and then the test container is emptied, so each
			// test starts from a bare common screen.
			initCommonButtons();

			resetGUIAfterCustomLayout();
		}
	}//initCommonGUI
	
	/**
	 * Empties the test container first and, when the message view is bound, writes the instruction
	 * text. It then restores the image after the camera layout, sets the icon, hides Repeat, wires
	 * Action, fills in the title and counter, reinstalls Skip, shows any custom info layout and
	 * notifies the listener. Without a message view only the reset happens.
	 */
	protected final void showInstructions(int msgTxtID, int imgIcon, int actionTextID, View.OnClickListener actionListner){
		resetGUIAfterCustomLayout();
		
		if(txtTestMessage == null){
			Log.e("TestProcedure", "txtTestMessage is null!");
		}else{
			Log.e("TestProcedure", "txtTestMessage is not null!");
			txtTestMessage.setText(msgTxtID);
			txtTestMessage.setTag(msgTxtID);
			
			if(hwImgLayoutDidChange){
				changeLayoutAfterCameraFeedback();
			}

			// An icon id of 0 or less leaves the current image in place.
			showCentralIconIfOk(imgIcon);
			
			if(btnRepeat != null)
				btnRepeat.setVisibility(View.GONE);
			
			btnAction.setVisibility(View.VISIBLE);			
			btnAction.setEnabled(true);
			btnAction.setTag(actionTextID);
			
			setTextOrFindFirstTextViewInGroup(btnAction, actionTextID);
			btnAction.setOnClickListener(actionListner);
			
			//skip and exit are handled inside
			//or if we have custom layout implementation
			displayCommonTestData();
			initCommonButtons();
			
			setUpCustomViewIfConfigured(true);

			onMessageToListener(test, MSG_ID_HW_SHOW_INSTRUCTIONS, DiagMessageType.SHOW_INSTRUCTIONS, "", "", "", "", 0);
		}

	}//showInstructions
	
	/**
	 * Same sequence as showInstructions. With showInfo true, both custom-view setups take the same
	 * path, so the two differ only in their logging.
	 */
	protected final void showInstructionsForCamera(int msgTxtID, int imgIcon, int actionTextID, View.OnClickListener actionListner){
		resetGUIAfterCustomLayout();
		
		if(txtTestMessage != null){
			txtTestMessage.setText(msgTxtID);
			txtTestMessage.setTag(msgTxtID);
			
			if(hwImgLayoutDidChange){
				changeLayoutAfterCameraFeedback();
			}

			showCentralIconIfOk(imgIcon);
			
			if(btnRepeat != null)
				btnRepeat.setVisibility(View.GONE);
			
			btnAction.setVisibility(View.VISIBLE);			
			btnAction.setEnabled(true);
			btnAction.setTag(actionTextID);
			
			setTextOrFindFirstTextViewInGroup(btnAction, actionTextID);
			btnAction.setOnClickListener(actionListner);
			
			//skip and exit are handled inside
			//or if we have custom layout implementation
			displayCommonTestData();
			initCommonButtons();
			
			setUpCustomViewIfConfiguredCamera(true);

			onMessageToListener(test, MSG_ID_HW_SHOW_INSTRUCTIONS, DiagMessageType.SHOW_INSTRUCTIONS, "", "", "", "", 0);
		}

	}//showInstructionsForCamera
	
	
	/**
	 * After the normal instruction screen, this replaces the Action listener with one that checks
	 * the permissions again on each click. The given listener runs only once every listed
	 * permission is granted; otherwise a request is made.
	 */
	public final void showInstructionsWithPermission(final int msgTxtID, final int imgIcon, final int actionTextID, final View.OnClickListener onClickListner, final List<String> permissions){
		Log.e("Test Procedure", "showInstructionsWithPermission");
		showInstructions(msgTxtID, imgIcon, actionTextID, onClickListner);
		btnAction.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				ArrayList<String> neededPermissions = getNeededPermissions(permissions);
				if(neededPermissions.size() > 0){
					askPermission(neededPermissions);
				}else{
					onClickListner.onClick(v);
				}
			}
		});		
	}
	
	private void showCentralIconIfOk(int imgIcon){
		if(imgIcon > 0){
			imgCentralIcon.setImageResource(imgIcon);
		}
	}

	/**
	 * Icon shown in the central image while feedback is asked, and in the custom running view.
	 */
	public abstract int getTestImgIconId();
	
	/**
	 * Passes false to the test's onSkipped; this is what the common Skip button calls.
	 */
	protected void skipTest(){
		skipTest(false);
	}
	
	/**
	 * Restores the common views in the same way as completeTest. Analytics are sent only when an
	 * activity is attached, but the test is told it was skipped in every case.
	 */
	public void skipTest(boolean actualSkip) {
		Activity gui = getGui();
		if(gui != null) {
			View testcontent = gui.findViewById(OSUtils.getResId("custom_hw_view", R.id.class, gui));
			if (testcontent != null) {
				testcontent.setVisibility(View.GONE);
				if(imgCentralIcon != null){
					imgCentralIcon.setVisibility(View.VISIBLE);
				}

				if(txtTestCounter != null){
					txtTestCounter.setVisibility(View.VISIBLE);
				}
				
				if(txtTestMessage != null){
					txtTestMessage.setVisibility(View.VISIBLE);
				}
			}
		}
		cleanUp();
		if(gui != null) {
			sendAnalytics("USER_CLICK", "skipping_"+getAnalyticsName());
		}
		test.onSkipped(actualSkip);
	}
	
	/**
	 * The title is written only when the title and message views are different objects, so a
	 * layout that reuses one view keeps the message. Counter example: index 2 in a group of 5
	 * shows "3/5".
	 */
	private void displayCommonTestData() {
		if(txtTestTitle != txtTestMessage){
			txtTestTitle.setText(test.getTitle());
		}
		
		if(txtTestCounter != null){
			txtTestCounter.setText((test.getIndexInFlow()+1) + "/" + test.getTestGroup().getNumTests());
		}
	}

	/**
	 * Only a ButtonDefault skip button is wired. Each installed listener lets skipTest run at most
	 * once and also makes the button unclickable, so repeated taps cannot skip twice.
	 */
	private void initCommonButtons() {
		if(btnSkip instanceof ButtonDefault) {
			((ButtonDefault) btnSkip).setText(R.string.SKIP_TESTS);
			btnSkip.setTag(R.string.SKIP_TESTS);

            btnSkip.setOnClickListener(new View.OnClickListener() {
                boolean canClick = true;

                @Override
                public void onClick(View v) {
                    if(canClick){
						ErrorLogger.log("skipTest called");
                        btnSkip.setClickable(false);
                        skipTest();
                    }
                    canClick = false;
                }
            });

		}
	}
	
	/**
	 * Empty hooks that subclasses override to react to configuration, activity results, pause and
	 * resume.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	protected void onActivityResult(int requestCode, Intent data){
		
	}

	public void onPause() {
	}

	public void onResume() {
	}
	
	/**
	 * The layout change is posted to the UI thread, but the flag is cleared at once, before it
	 * runs. Only the width is reset; the height keeps the WRAP_CONTENT value set for camera
	 * feedback.
	 */
	private void changeLayoutAfterCameraFeedback(){
		final Activity activity = getGui();
		if(activity != null){
			activity.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					ImageView imgView  = activity.findViewById(imgID);
					if(imgView == null){
						return;
					}
					imgView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
					imgView.setScaleType(ScaleType.CENTER_CROP);
					imgView.invalidate();
				}
			});
			
			hwImgLayoutDidChange = false;
		}
	}
	
	/**
	 * Stretches the central image to full width and wraps its height. The flag makes the next
	 * instruction screen undo this.
	 */
	private void changeLayoutForCameraFeedback(){
		final Activity activity = getGui();
		if(activity != null){
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					ImageView imgView  = activity.findViewById(imgID);
					if(imgView == null){
						return;
					}
					imgView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
					imgView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
					imgView.setScaleType(ScaleType.CENTER_CROP);
					imgView.invalidate();
				}
			});
			
			hwImgLayoutDidChange = true;
		}
	}

	/**
	 * Called on a key press.
	 * @param keyCode integer id defined in KeyEvent
	 * @return true if the key event was handled, false otherwise
	 */
	public boolean onKeyDown(int keyCode) {
		// Key events are not handled by default.
		return false;
	}

	/**
	 * Sets up the custom HW test info view, or the feedback view.
	 * Falls back to the timeout layout when no feedback view is configured.
	 * @param showInfo - on false, sets up the feedback layout
	 */
	protected void setUpCustomViewIfConfigured(boolean showInfo){
		// The custom branch needs both a non-empty layout name for the chosen mode and a
		// "custom_hw_view" container in the activity. The timeout fallback is inflated only for
		// feedback; an info screen with no custom layout leaves the common views as they are.
		Activity gui = getGui();
		if(gui == null) return;
		if((showInfo? !nCustomInfoViewId.isEmpty() : !nCustomFeedbackViewId.isEmpty())
				&& gui.findViewById(OSUtils.getResId("custom_hw_view", R.id.class, gui)) != null){
			Log.e("TestProcedure", "setUpCustomViewIfConfigured is not null!");
			gui.findViewById(OSUtils.getResId("custom_hw_view", R.id.class, gui)).setVisibility(View.VISIBLE);
			ViewGroup container = gui.findViewById(OSUtils.getResId("custom_hw_view", R.id.class, gui));
			//Autocleaning
			container.removeAllViews();
			container.addView(gui.getLayoutInflater().inflate(
					OSUtils.getResId((showInfo? nCustomInfoViewId : nCustomFeedbackViewId), R.layout.class, gui), null));
			//Autohiding
			if(imgCentralIcon != null){
				imgCentralIcon.setVisibility(View.GONE);
			}
			if(txtTestCounter != null){
				txtTestCounter.setVisibility(View.GONE);
			}
			if(txtTestMessage != null){
				txtTestMessage.setVisibility(View.GONE);
			}
			
			setCustomIconAndRunningText();
		}else{
			if(!showInfo) {
				Log.e("TestProcedure", "setUpCustomViewIfConfigured is null!");
				LinearLayout timeout = (LinearLayout) gui
						.getLayoutInflater()
						.inflate(R.layout.layout_timeout, test.testContainer, false);
				setUpGUIForCustomLayout(timeout);
			}
		}

	}//setUpCustomViewIfConfigured

	/**
	 * Sets up the custom HW test info view, or the feedback view.
	 * @param showInfo - on false, sets up the feedback layout
	 */
	protected void setUpCustomViewIfConfiguredCamera(boolean showInfo){
		// Same as setUpCustomViewIfConfigured but with no fallback: without a custom layout,
		// nothing changes.
		Activity gui = getGui();
		if(gui == null) return;
		if((showInfo? !nCustomInfoViewId.isEmpty() : !nCustomFeedbackViewId.isEmpty())
				&& gui.findViewById(OSUtils.getResId("custom_hw_view", R.id.class, gui)) != null){
			gui.findViewById(OSUtils.getResId("custom_hw_view", R.id.class, gui)).setVisibility(View.VISIBLE);
			ViewGroup container = gui.findViewById(OSUtils.getResId("custom_hw_view", R.id.class, gui));
			//Autocleaning
			container.removeAllViews();
			container.addView(gui.getLayoutInflater().inflate(
					OSUtils.getResId((showInfo? nCustomInfoViewId : nCustomFeedbackViewId), R.layout.class, gui), null));
			//Autohiding
			if(imgCentralIcon != null){
				imgCentralIcon.setVisibility(View.GONE);
			}
			if(txtTestCounter != null){
				txtTestCounter.setVisibility(View.GONE);
			}
			if(txtTestMessage != null){
				txtTestMessage.setVisibility(View.GONE);
			}

			setCustomIconAndRunningText();
		}
	}//setUpCustomViewIfConfiguredCamera

	/**
	 * Sets the "test running" icon and the running text
	 * from the customTextRunning string resource.
	 */
	private void setCustomIconAndRunningText(){
		// customTextRunning is a string resource name resolved at runtime. The running icon and
		// text views are also found by name and are skipped when absent.
		Activity activity = getGui();
		if(activity == null) return;
		ImageView icon = (ImageView) activity
				.findViewById(OSUtils.getResId("img_hw_running_test", R.id.class, activity));
		TextView runningText =
				(TextView) activity.findViewById(OSUtils.getResId("txt_hw_running_test", R.id.class, activity));
		if(icon != null){
			icon.setImageResource(getTestImgIconId());
		}
		if(runningText != null){
			runningText.setText(OSUtils.getResId(customTextRunning, R.string.class, activity));
		}
	}

	/**
	 * Returns to the main layout after a hardware test. The change is posted to the UI thread, and
	 * the activity is read again inside the runnable because it may be detached by the time it
	 * runs.
	 */
	public void resetGUIAfterHWTest(){
		final Activity activityForTest = getGui();
		if(activityForTest != null && mainLayoutID != 0
				&& activityForTest.findViewById(mainLayoutID) != null) {
			activityForTest.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(getGui() == null) return;
					if(getGui().findViewById(hwTestContainerID) == null)
						return;
					getGui().findViewById(hwTestContainerID).setVisibility(View.GONE);
					getGui().findViewById(hwCustomLayoutID).setVisibility(View.GONE);
					getGui().findViewById(mainLayoutID).setVisibility(View.VISIBLE);
				}
			});
		}
	}


	public void resetGUIAfterCustomLayout(){
		final Activity activityForTest = getGui();
		if(activityForTest != null)
		{
			// Tells the listener about the feature request before the container is emptied, so a
			// previous custom layout does not stay on screen.
			onMessageToListener(null, 336L, DiagMessageType.REQUESTFEATURE, "", "", "", "", 0);

			if(activityForTest.findViewById(hwTestContainerID) != null) {
				activityForTest.findViewById(hwTestContainerID).setVisibility(View.VISIBLE);
			}
			if(test.testContainer != null ){
				test.testContainer.setVisibility(View.GONE);
				test.testContainer.removeAllViews();
			}
		}
	}

	/**
	 * Expects the container to be emptied beforehand by resetGUIAfterCustomLayout; the view is
	 * added to whatever is already there. The common hardware container is hidden while the custom
	 * layout shows.
	 */
	public void setUpGUIForCustomLayout(ViewGroup customView){
		final Activity activityForTest = getGui();
		if(activityForTest != null) {
			test.testContainer.setVisibility(View.VISIBLE);
			test.testContainer.addView(customView);
			activityForTest.findViewById(hwTestContainerID).setVisibility(View.GONE);
			// The common screen's buttons go with it; the test's own screen shows those that it sets.
			if(btnAction != null) btnAction.setVisibility(View.GONE);
			if(btnRepeat != null) btnRepeat.setVisibility(View.GONE);
		}
	}

}//class HardwareTestProcedure
