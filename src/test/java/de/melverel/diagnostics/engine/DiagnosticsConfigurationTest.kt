package de.melverel.diagnostics.engine

import android.app.Application
import de.melverel.diagnostics.R
import de.melverel.diagnostics.tests.ShakeTestProcedure
import de.melverel.diagnostics.tests.VolumeUpTestProcedure
import de.melverel.diagnostics.utils.xml.XMLUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test as JTest
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.xml.sax.SAXException

// The part under test needs none of App's start, so a plain Application hosts it.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiagnosticsConfigurationTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /** flow.xml and tests_config.xml from the resources become groups, tests, procedures and prereqs. */
    @JTest
    fun configurationIsParsedIntoTheModel() {
        val model = DiagnosticsModel(context)

        assertEquals(1, model.testGroups.size)
        val group = model.testGroups[0]
        assertEquals("HardwareTests", group.name)
        assertEquals("TestShake", group.tests.first().name)
        assertEquals(191, model.getTestByName("TestShake").idaId)
        assertTrue(model.getTestByName("TestWifi").isInteractive)

        val shake = model.getTestByName("TestShake")
        // the test list shows titles before any test has run
        assertEquals(context.getString(R.string.diag_test_shake_title), shake.title)
        shake.createTestProcedure()
        assertTrue(shake.testProcedure is ShakeTestProcedure)

        val volumeDown = model.getTestByName("TestVolumeDown")
        assertEquals(listOf("TestVolumeUp"), volumeDown.prerequisites.map { it.name })
        volumeDown.prerequisites[0].createTestProcedure()
        assertTrue(volumeDown.prerequisites[0].testProcedure is VolumeUpTestProcedure)
        // every configured test gets its evaluator from results_evaluation
        assertTrue(group.tests.all { it.resultEvaluator != null })
    }

    /** A prereq that is not an earlier test of the flow is rejected with the parser's message. */
    @JTest
    fun prereqOnALaterTestIsAConfigurationError() {
        val model = DiagnosticsModel(context)
        model.testGroups.clear()
        val flow = """
            <flow>
              <test_group ida_id="2" name="g" order="0" anim_progress="@drawable/status_ok" icon="@drawable/status_ok"
                  icon_inverted="@drawable/status_ok" title="@string/OK" title_while_running="@string/OK"
                  fixes_suggestion="@string/OK" tip="@string/OK" description="@string/OK" redirects_to_support_if_problem="false">
                <test order="0" ida_id="1" name="A" is_interactive="true" procedure=".ShakeTestProcedure" title="@string/OK" description="@string/OK">
                  <prereqs name="B"/>
                </test>
                <test order="1" ida_id="2" name="B" is_interactive="true" procedure=".ShakeTestProcedure" title="@string/OK" description="@string/OK"/>
              </test_group>
            </flow>""".trimIndent()
        try {
            XMLUtils.parseXML(flow.byteInputStream(), FlowConfigurationParser(model))
            fail("prereq on a later test must not parse")
        } catch (e: SAXException) {
            assertTrue(e.message!!.contains("specifies test 'B' as it's prerequisite"))
        }
    }

    /** A completed test is scored by its evaluation filters. */
    @JTest
    fun completedTestIsScoredByItsFilters() {
        val test = DiagnosticsModel(context).getTestByName("TestShake")

        test.onCompleted(TestResult().apply { data = true })
        assertEquals(TestResult.Evaluation.OK, test.resultEvaluation)

        test.onCompleted(TestResult().apply { data = false })
        assertEquals(TestResult.Evaluation.PROBLEM, test.resultEvaluation)
        assertTrue(test.isResultNotOk)

        // is_true cannot read data that is not a Boolean: the filter fails and the result is a config error
        test.onCompleted(TestResult().apply { data = "yes" })
        assertEquals(TestResult.Evaluation.CONFIG_ERROR, test.resultEvaluation)
    }
}
