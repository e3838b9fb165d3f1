package de.melverel.diagnostics.engine;

import de.melverel.diagnostics.R;
import de.melverel.diagnostics.utils.xml.SerializableObject;

/**
 * Generic test result, it contains both human readable report and data in 
 * a variable using a class of OBJECT type.
 */
public class TestResult extends SerializableObject {
	
	/**
	 * Evaluation values double as indexes into the arrays below, so their order and the array
	 * entries must stay aligned.
	 */
	private static final long serialVersionUID = -2029620808138591407L;
	public interface Evaluation {
		public static final int NOT_RUN_NOT_SELECTED = 0;
		public static final int SKIPPED = 1;
		public static final int PREREQS_MISSING = 2;
		public final static int RESULT_IMPOSSIBLE = 3;
		public final static int OK = 4;
		public final static int WARNING = 5;
		public final static int PROBLEM = 6;
		public final static int CONFIG_ERROR = 7;
		/**
		 * NUM_OF is 8 (CONFIG_ERROR 7 + 1) and sizes every array here; a new evaluation must go
		 * before it and get an entry in each array.
		 */
		public final static int NUM_OF = CONFIG_ERROR+1;
		/**
		 * USER_INPUT (9) lies outside 0..NUM_OF-1, so indexing any of these arrays with it throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public final static int USER_INPUT = 9;
		/**
		 * Entry i is the attribute text for evaluation i; the order must follow the constants.
		 */
		public final static String [] STR_ATT_VALUE = {
			"not_run_not_selected",
			"skipped",
			"prereqs_missing",
			"result_impossible",
			"ok",
			"warning",
			"problem",
			"config_error",
		};
		public final static int [] STR_STD_RESULT_MESSAGE_RES_ID = buildStrStdResultMessageResIds();
		public static int[] buildStrStdResultMessageResIds() {
			int [] res = new int [NUM_OF];
			// Not run and skipped share one message resource.
			res[NOT_RUN_NOT_SELECTED] = res[SKIPPED] = R.string.TEST_SKIPPED_MESSAGE;
			res[PREREQS_MISSING] = R.string.TEST_PREREQS_MISSING_MESSAGE;
			res[RESULT_IMPOSSIBLE] = R.string.TEST_IMPOSSIBLE_STD_MESSAGE;
			res[OK] = R.string.TEST_OK_MESSAGE;
			res[WARNING] = R.string.TEST_WARNING_STD_MESSAGE;
			res[PROBLEM] = R.string.TEST_PROBLEM_STD_MESSAGE;
			res[CONFIG_ERROR] = R.string.TEST_CONFIG_ERROR_STD_MESSAGE;
			return res;
		}
		public final static int[] IMG_RES_ID = buildImgResIds();
		public static int[] buildImgResIds() {
			int [] res = new int[NUM_OF];
			// Four non-result states share the skipped image.
			res[NOT_RUN_NOT_SELECTED] = res[SKIPPED] = res[PREREQS_MISSING] = res[RESULT_IMPOSSIBLE] = Diagnostics.img_status_skipped;
			res[OK] = Diagnostics.img_status_ok;
			res[WARNING] = Diagnostics.img_status_warn;
			res[PROBLEM] = Diagnostics.img_status_problem;
			res[CONFIG_ERROR] = R.drawable.config_error;
			return res;
		}
	}
	/**
	 * Same names as Evaluation but different numbers, e.g. OK is 2 here and 4 there; convert
	 * explicitly and never mix the two sets.
	 */
	public interface IdaEvaluations {
		public static final int SKIPPED             = 0;
		public static final int RESULT_IMPOSSIBLE   = 1;
		public static final int OK                  = 2;
		public static final int WARNING             = 3;
		public static final int PROBLEM             = 4;
		public static final int CONFIG_ERROR        = 5;
		public static final int PREREQS_MISSING     = 6;
		public static final int NOT_RUN_NOT_SELECTED= 7;
		public static final int USER_INPUT          = 9;
	}
	
	/**Human-readable result, the result that is both visualized to the user in the main activity and
	 * is also sent in the test's email**/
	public String readableResult; 
	/**Useful for internal use, so you know what's inside**/
	public String comment;
	/**NOTE: Important: When traversing the objects as a generic object is
	 * impossible to know what's inside, so you can either get the class
	 * representation of this object or you check if is instance of these
	 * objects:
	 * Long.class
	 * Double.class
	 * String.class
	 **/
	public Object data;
	public Object maxData;
	/**This is a field where additional list-type data can be stored**/
	public Object additionalData;

	@Override
	protected void initializeTransientFields() {
		// No transient fields to initialize
	}

}
