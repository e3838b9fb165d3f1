/*
 * Loads the diagnostics test plan from three raw XML resources and validates it. The flow file
 * builds the test groups and their tests together with prerequisite links. The tests config file
 * and the results evaluation file are then parsed by parsers given this same model. Parsing runs
 * in the constructor and again on reset; any parse exception is rethrown as a RuntimeException
 * before validation runs. Validation throws ConfigurationException for no groups, empty groups or
 * prerequisites ordered after their dependants, but only logs tests that have no evaluator.
 */
package de.melverel.diagnostics.engine;

import android.content.Context;
import android.os.Build;

import de.melverel.diagnostics.R;
import de.melverel.diagnostics.utils.io.Logger;
import de.melverel.diagnostics.utils.math.MathUtils;
import de.melverel.diagnostics.utils.xml.ConfigurationException;
import de.melverel.diagnostics.utils.xml.SerializableObject;
import de.melverel.diagnostics.utils.xml.XMLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import logging.core.ErrorLogger;

/**
 * Model logic of Diagnostics
 */
public class DiagnosticsModel extends SerializableObject implements Iterable<TestGroup> {
    /**
     * Sorted by nOrder after parseFlow, and each group's nIndexInFlow equals its position in this
     * list. The list is public and mutable: FlowConfigurationParser appends to it directly.
     */
    public final List<TestGroup> testGroups = new ArrayList<TestGroup>();
    private static final long serialVersionUID = -1991470850074627899L;
    /**
     * The Context is held weakly, so getContext returns null once it has been collected.
     */
    private WeakReference<Context> contextWeakReference;

    public DiagnosticsModel(Context context) {
        contextWeakReference = new WeakReference<>(context);
        parse();
    }

    private void assertAllGroupsHaveTestsInside() {
        for (TestGroup tg : testGroups) {
            if (tg.tests.isEmpty()) {
                throw new ConfigurationException("test group " + tg.getName() + " doesn't define any subtests!");
            }
        }
    }

    /**
     * A missing evaluator is only logged, so it never stops the model from loading.
     */
    private void assertAllTestsHaveEvaluators() {
        for (TestGroup tg : testGroups) {
            for (Test test : tg.tests) {
                if (test.resultEvaluator == null) {
                    ErrorLogger.log("test " + test.getName() + "(" + test.getIdaId() + ") has no result evaluator defined in results_evaluation.xml!");
                }
            }
        }
    }

    private void assertAllTestsNeedingConfigHaveIt() {
    }

    /**
     * Called only after all three files are parsed, so the evaluator check sees whatever the last
     * parser set.
     */
    private void assertConfigurationValid() {
        assertHasTestGroups();
        assertAllGroupsHaveTestsInside();
        assertPrereqsExecutedBeforeDependentTests();
        assertAllTestsHaveEvaluators();
        assertAllTestsNeedingConfigHaveIt();
        Logger.dbg("DiagnosticsModel", "Initialized correctly");
    }

    private void assertHasTestGroups() {
        if (testGroups.isEmpty()) {
            throw new ConfigurationException("No test groups defined in flow!");
        }
    }

    /**
     * Compares group indexes first: a prereq in an earlier group passes, and one in a later group
     * throws. Within the same group, the prereq's index must not exceed the dependant's. This
     * depends on the indexes assigned by sortTestsByOrder. For example, a prereq in the group at
     * index 1 for a test in the group at index 0 throws.
     */
    private void assertPrereqsExecutedBeforeDependentTests() {
        for (TestGroup tg : testGroups) {
            for (Test test : tg.tests) {
                for (Test prereq : test.prerequisites) {
                    if (prereq.testGroup.getIndexInFlow() < test.testGroup.getIndexInFlow()) {
                        continue;
                    }
                    if (prereq.testGroup.getIndexInFlow() > test.testGroup.getIndexInFlow()) {
                        throw new ConfigurationException("Test '" + prereq.getName() + "'" + " (group '" + prereq.testGroup.getName() + "')" + " is prerequisite of test '" + test.getName() + "'" + " (group '" + test.testGroup.getName() + "')" + " but '" + prereq.testGroup.getName() + "'" + " will be executed later than '" + test.testGroup.getName() + "'" + "! Make sure in flow.xml that the prereqs are executed before tests which depend on them (see 'order' attribute)!");
                    }
                    if (prereq.getIndexInFlow() > test.getIndexInFlow()) {
                        throw new ConfigurationException("Test '" + prereq.getName() + "' " + "is prerequisite of test '" + test.getName() + "'" + " but will be executed after '" + test.getName() + "'" + "! Make sure in flow.xml that the prereqs are executed before tests which depend on them (see 'order' attribute)!");
                    }
                }
            }
        }
    }

    private InputStream getFlowStream() {
        return contextWeakReference.get().getResources().openRawResource(R.raw.flow);
    }

    @Override
    protected void initializeTransientFields() {
    }

    /**
     * Wraps checked parse exceptions in RuntimeException, so the constructor and reset fail
     * unchecked; validation then runs on the parsed groups.
     */
    private void parse() {
        try {
            parseConfigurationFromXML();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        assertConfigurationValid();
    }

    /**
     * The flow must be parsed first, because it creates the groups and tests that the other two
     * parsers reach through this model.
     */
    private void parseConfigurationFromXML() throws IOException, ParserConfigurationException, SAXException {
        parseFlow();
        parseTestProcedureConfigurations();
        XMLUtils.parseXML(contextWeakReference.get().getResources().openRawResource(R.raw.results_evaluation), new ResultsEvaluationConfigurationParser(this));
    }

    private void parseFlow() throws IOException, ParserConfigurationException, SAXException {
        XMLUtils.parseXML(getFlowStream(), new FlowConfigurationParser(this));
        // Sorting right after the flow gives tests and groups their indexes before validation
        // reads them.
        sortTestsByOrder();
    }

    private void parseTestProcedureConfigurations() throws IOException, ParserConfigurationException, SAXException {
        XMLUtils.parseXML(contextWeakReference.get().getResources().openRawResource(R.raw.tests_config), new ProcedureConfigurationParser(this));
    }

    /**
     * Once sorted, a test with nOrder -1 does not advance the count and takes the index of the
     * last counted test before it, or -1 if there is none. For example, orders 1, -1, 2 give
     * indexes 0, 0, 1, and orders -1, 1, 2 give -1, 0, 1.
     */
    private void sortTestsByOrder() {
        for (TestGroup tg : testGroups) {
            Collections.sort(tg.tests); //sort by "order" attribute of the corresponding <test> tag
            int curIndex = 0;
            for (int i = 0; i < tg.tests.size(); i++) { //first fill in the indexes
                if (tg.tests.get(i).nOrder == -1) //not defined
                    curIndex--; //don't count this one
                tg.tests.get(i).nIndexInFlow = curIndex;
                curIndex++;
            }
        }
        // Collections.sort is stable, so groups with equal nOrder keep their XML order before
        // being renumbered from 0.
        Collections.sort(testGroups, new Comparator<TestGroup>() {
            @Override
            public int compare(TestGroup a, TestGroup b) {
                return MathUtils.compareInt(a.nOrder, b.nOrder);
            }
        });
        for (int i = 0; i < testGroups.size(); i++) { //fill in the indexes
            testGroups.get(i).nIndexInFlow = i;
        }
    }

    /**
     * Each call returns a fresh TestIterator. Its constructor removes unsupported tests from the
     * group lists themselves, so the removal persists for later group iteration and name lookups.
     */
    public Iterable<Test> allTests() {
        return new Iterable<Test>() {
            @Override
            public Iterator<Test> iterator() {
                return new TestIterator();
            }
        };
    }

    public Context getContext() {
        return contextWeakReference.get();
    }

    /**
     * Linear search by exact name; the first match wins and null means absent.
     * FlowConfigurationParser calls it while groups are still filling, so only tests parsed so far
     * can be found.
     */
    public Test getTestByName(String name) {
        for (TestGroup tg : testGroups) {
            for (Test test : tg.tests) {
                if (test.getName().equals(name))
                    return test;
            }
        }
        return null;
    }

    @Override
    public Iterator<TestGroup> iterator() {
        return new TestGroupIterator();
    }

    /**
     * Clears the groups and reparses all three files; the weakly held Context must still be alive.
     */
    public void reset() {
        testGroups.clear();
        parse();
    }

    /**
     * Reads testGroups live by index, so changes made during iteration shift what it returns.
     */
    private class TestGroupIterator implements Iterator<TestGroup> {
        private int curTestIndex = 0;

        @Override
        public boolean hasNext() {
            return curTestIndex < testGroups.size();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public TestGroup next() {
            if (curTestIndex >= testGroups.size()) throw new NoSuchElementException();
            return testGroups.get(curTestIndex++);
        }
    }


    /**
     * Walks groups in order. Groups left empty after unsupported tests are dropped are skipped.
     */
    private class TestIterator implements Iterator<Test> {
        private int curGroupIndex = 0;
        private int curTestIndex = 0;
        /**
         * Null only when there are no groups, in which case hasNext is always false.
         */
        private TestGroup curTestGroup;

        TestIterator() {

            // drop tests not supported on this Android version
            for (TestGroup tg : testGroups) {
                // Index loop with i-- after each removal, so the element shifted into slot i is
                // not skipped; an enhanced for loop would throw ConcurrentModificationException.
                for (int i = 0; i < tg.tests.size(); i++) {
                    Test test = tg.tests.get(i);

                    // TestStressCPU is dropped on API 26 (O) and later, and TestFingerprint below
                    // API 23 (M).
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && test.getName().equals("TestStressCPU")) {
                        tg.tests.remove(test);
                        i--;
                    }
                    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && test.getName().equals("TestFingerprint")) {
                        tg.tests.remove(test);
                        i--;
                    }
                }
            }

            if (!testGroups.isEmpty()) curTestGroup = testGroups.get(curGroupIndex);
        }

        @Override
        public boolean hasNext() {
            // advance past exhausted or empty groups, then check if a test remains.
            while (curTestGroup != null && curTestIndex >= curTestGroup.tests.size() && curGroupIndex < testGroups.size() - 1) {
                // For groups holding 2, 0 and 1 tests, after the second test this loop skips the
                // empty group and lands on the third at index 0. It stops at the last group, so
                // curGroupIndex never exceeds size - 1.
                curTestGroup = testGroups.get(++curGroupIndex);
                curTestIndex = 0;
            }
            return curTestGroup != null && curTestIndex < curTestGroup.tests.size();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Test next() {
            // Calling hasNext here moves to the group holding the next test, so next works even
            // without a prior hasNext call.
            if (!hasNext()) throw new NoSuchElementException();
            if (curTestIndex >= curTestGroup.tests.size()) {
                curTestGroup = testGroups.get(++curGroupIndex);
                curTestIndex = 0;
            }
            return curTestGroup.getTestByIndex(curTestIndex++);
        }
    }
}
