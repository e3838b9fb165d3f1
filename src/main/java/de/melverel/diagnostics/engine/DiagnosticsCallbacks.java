/*
 * Helps a FragmentActivity host the diagnostics screens. It builds fragments from class names
 * stored in string resources, swaps them into a container view and drives back navigation through
 * the fragment back stack. When the launching intent asks to run tests, it schedules an automatic
 * start of the tests-running fragment. The activity must forward onCreate, onResume, onDestroy and
 * onBackPressed to it; onCreate resets the shared fields that the delayed task and the back
 * handling read. Delayed work runs on a main-looper handler and is cancelled in onDestroy.
 */
package de.melverel.diagnostics.engine;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import de.melverel.diagnostics.R;
import de.melverel.diagnostics.utils.os.OSUtils;

public class DiagnosticsCallbacks {

    /**
     * diagnosticsAborted is only cleared here, in onCreate.
     */
    public boolean diagnosticsAborted = false, resetFragmentView;
    /**
     * When this fragment is set and added, back navigation pops one extra entry, and the
     * auto-start task resumes it instead of creating a new fragment.
     */
    public Fragment testsRunningFragment;
    /**
     * When non-null, this takes over back handling entirely and the back stack is left untouched.
     */
    public Diagnostics.OnBackKeyListener testSecurityFragment;
    private FragmentActivity activity;
    private Handler handler;
    /**
     * Class name of the last fragment passed to switchToFragment, or empty if it was null.
     * onBackPressed compares it with names from string resources.
     */
    private String lastFragmentClassName = "";
    /**
     * Pending test id from the intent. The value -100 means nothing is pending; it is set in
     * onCreate and again once the delayed task has acted.
     */
    public int idaID;

    public DiagnosticsCallbacks(FragmentActivity act) {
        this.activity = act;
        // Bound to the main looper, so the delayed fragment work runs on the UI thread.
        handler = new Handler(activity.getMainLooper());
    }

    /**
     * Instantiates the named class through its public no-arg constructor. A missing class, a
     * constructor failure or a failed cast to Fragment is printed and yields null. Arguments are
     * attached only when args is non-null.
     */
    public Fragment getFragmentFromConfig(String fullFragmentClassNameConfigString, Bundle args) {
        Class c = null;
        try {
            c = Class.forName(fullFragmentClassNameConfigString);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Fragment frag = null;
        if (c != null) {
            try {
                frag = (Fragment) c.getConstructor().newInstance();
                if (args != null) {
                    frag.setArguments(args);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return frag;
    }

    //handle back button, try to go back in fragment stack
    public void onBackPressed() {
        if (testSecurityFragment != null) {
            testSecurityFragment.handleBackPressed();
        } else {
            // Pops only when more than one entry exists and the last screen is not the security
            // groups screen. Otherwise the activity finishes, so a back press on the first screen
            // or on security groups exits diagnostics.
            if (!lastFragmentClassName.equals(activity.getString(R.string.diagSecurityGroupsFragment)) && activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                if (testsRunningFragment != null && testsRunningFragment.isAdded()) //test running? -- pop this also
                    activity.getSupportFragmentManager().popBackStack();
                activity.getSupportFragmentManager().popBackStack();
            } else {
                activity.finish(); // last fragment? -- exit diag
            }
            // After this reset the next back press sees the security groups name and finishes the
            // activity, unless testSecurityFragment is set by then.
            if (lastFragmentClassName.equals(activity.getString(R.string.diagTestSecurityFragment)))
                lastFragmentClassName = activity.getString(R.string.diagSecurityGroupsFragment); //reset to security groups
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        testsRunningFragment = null;
        diagnosticsAborted = false;
        // -100 is the same "nothing pending" value that the delayed task checks.
        idaID = -100;
    }

    public void onDestroy() {
        // Removes the pending auto-start runnable so that it cannot touch the fragment manager
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public void onResume(final Test currentTest) {

        // If there is no testID extra the id becomes 0, which still counts as pending because only
        // -100 means none.
        if (activity.getIntent().getBooleanExtra("runTests", false))
            idaID = activity.getIntent().getIntExtra("testID", 0);

        if (activity.getIntent().getBooleanExtra("runTests", false)) {
            // Runs 500 ms later on the main thread. It does nothing if a test is already running,
            // no id is pending, or the activity state is already saved.
            handler.postDelayed(new Runnable() {

                public void run() {
                    if (activity.getSupportFragmentManager().isStateSaved())
                        return;
                    if (idaID != -100) {
                        if (currentTest != null) //test already running
                            return;

                        // Resuming needs a non-negative id and an added running fragment; in that
                        // case onViewCreated is called again with the fragment's current view and
                        // arguments.
                        if (idaID >= 0 && testsRunningFragment != null && testsRunningFragment.isAdded()) {
                            testsRunningFragment.onViewCreated(testsRunningFragment.getView(), testsRunningFragment.getArguments()); // try resume fragment
                        } else {
                            if (currentTest != null) //test already running
                                return;
                            Fragment frag = getFragmentFromConfig(activity.getString(R.string.diagTestRunningFragment), null); //first param = class name string value
                            Bundle bundleResume = new Bundle();
                            bundleResume.putBoolean("auto_start", true); //start the tests automatically
                            frag.setArguments(bundleResume);
                            switchToFragment(frag, true, true);
                        }

                        // The id is cleared only after a resume or a start. The early returns for
                        // saved state or a running test keep it pending for the next onResume.
                        idaID = -100;
                    }
                }
            }, 500);
        }
    }

    /**
     * Records the class name, then either shows a fragment that is already added or replaces the
     * container's content, pushing onto the back stack if asked. The commit is skipped while the
     * activity is finishing or has no intent.
     */
    public void switchToFragment(Fragment fragment, boolean bAddToBackStack, boolean bClearTestRunning) {

        lastFragmentClassName = fragment != null ? fragment.getClass().getName() : "";

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();

        if (fragment != null && fragment.isAdded()) {
            // fragment is already added
            transaction.show(fragment);
        } else {
            // The container id is looked up by the name held in a string resource. If no such view
            // exists, the transaction stays empty.
            if (activity.findViewById(OSUtils.getResId(activity.getString(R.string.diagFragmentContainerID), R.id.class, activity)) != null) {
                // put the fragment into the container
                transaction.replace(OSUtils.getResId(activity.getString(R.string.diagFragmentContainerID), R.id.class, activity), fragment);
                if (bAddToBackStack) {
                    // The entry is added with an empty name; onBackPressed relies only on the
                    // entry count, never on names.
                    transaction.addToBackStack("");
                }
            }

        }
        // only when not finishing
        if (!activity.isFinishing() && activity.getIntent() != null)
            transaction.commit();
    }
}
