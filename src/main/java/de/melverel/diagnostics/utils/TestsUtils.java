package de.melverel.diagnostics.utils;

import de.melverel.diagnostics.R;
import de.melverel.diagnostics.engine.Test;
import de.melverel.diagnostics.engine.TestGroup;
import de.melverel.diagnostics.engine.TestResult;

public class TestsUtils {
	/**
	 * Generates a reserved test used for send diagnostics feedback and completes it immediately.
	 * @param progress_listener not used
	 * @param testName a single word that identifies your test
	 * @param orderNumber The order number of the test
	 * @param testId any unique number chosen by you
	 * @param data test data, either Double, Long, String or null; any other type leaves the result data at null
	 * @param comment used both as comment and as readable result of the test
	 */
	public static void generateAndRunFeedbackTest(Test.ProgressListener progress_listener, String testName, int orderNumber, int testId, Object data, String comment) {
			
		TestGroup fdb = new TestGroup();
		fdb.setParameters(13,
				"FeedbackTestGroup",
				20, 0, 0, 0,
				R.string.TEST_FEEDBACK_PERFORMANCE_TITLE, 0, 0, 0,
				R.string.TEST_FEEDBACK_PERFORMANCE_DESCRIPTION,
				false, 0);
		fdb.setSelectedToRun(true);
		
		Test feedback = new Test();
		TestResult result = new TestResult();
		// Any other data type leaves result.data null.
		if(data == null) {
			result.data = null;
		} else if (data instanceof Double) {
			result.data = ((Double)data).doubleValue();
		} else if(data instanceof Long) {
			result.data=((Long)data).longValue();
		} else if(data instanceof String) {
			result.data=(String)data;
		}
		result.comment = comment;
		result.readableResult = comment;
		
		// The test is bound to the group before it joins it.
		feedback.setParams(fdb, testId, orderNumber, testName, false);	
		fdb.addDynamicTestToGroup(feedback);
		
		// Completes at once and reports comment as both comment and readable result;
		// progress_listener is never used.
		feedback.onCompleted(result);	
	}
}
