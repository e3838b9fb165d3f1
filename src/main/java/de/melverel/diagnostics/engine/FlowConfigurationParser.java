/*
 * SAX handler that turns the flow XML into the model's TestGroup and Test objects. A flow root
 * holds test_group elements, these hold test elements, and a test may hold prereqs elements naming
 * an earlier test. Each start tag checks its enclosing tag through the inherited openedTags stack
 * and throws SAXException for any misplaced or unknown tag. The current group and test are kept in
 * fields between their start and end events, so nested tags attach to them.
 */
package de.melverel.diagnostics.engine;

import de.melverel.diagnostics.utils.xml.StateAwareSAXHandler;
import de.melverel.diagnostics.utils.xml.XMLUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FlowConfigurationParser extends StateAwareSAXHandler {
    final DiagnosticsModel diagnostics;
    TestGroup parsedTestGroup = null;
    Test parsedTest = null;

    FlowConfigurationParser(DiagnosticsModel diagnostics) {
        this.diagnostics = diagnostics;
    }

    @Override
    protected void onXMLElementEnded(String tagName) {
        if (tagName.equals("test_group")) {
            parsedTestGroup = null;
        } else if (tagName.equals("test")) {
            parsedTest = null;
        }
    }

    @Override
    protected void onXMLElementStarted(String tagName, Attributes attributes) throws SAXException {
        if (tagName.equals("flow")) {
            // flow is accepted only when no tag is open, that is, only as the outermost element.
            if (!openedTags.isEmpty()) throw new SAXException("Unexpected 'flow' tag!");
        } else if (tagName.equals("test_group")) {
            if (!openedTags.peek().equals("flow"))
                throw new SAXException("Unexpected 'test_group' tag! All 'test_group' tags must be inside 'flow'");
            TestGroup tg = new TestGroup();
            tg.initialize(attributes, diagnostics.getContext());
            tg.verify();
            diagnostics.testGroups.add(tg);
            parsedTestGroup = tg;
        } else if (tagName.equals("test")) {
            if (!openedTags.peek().equals("test_group"))
                throw new SAXException("Unexpected 'test' tag! All 'test' tags must be inside 'test_group'!");
            parsedTest = new Test();
            try {
                // Any failure in Test.initialize is printed and rethrown as SAXException, which
                // aborts the parse.
                parsedTest.initialize(attributes, parsedTestGroup, diagnostics.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                throw new SAXException(e);
            }
            // parsedTestGroup is set here because the parent check above guarantees an enclosing
            // test_group.
            parsedTestGroup.tests.add(parsedTest);
        } else if (tagName.equals("prereqs")) {
            if (!openedTags.peek().equals("test"))
                throw new SAXException("Unexpected 'prereqs' tag! All 'prereqs' tags must be inside 'test'!");
            if (parsedTest == null)
                throw new SAXException("Unexpected 'prereqs' tag! parsedTest is null!");
            String nameOfPrereqTet = XMLUtils.getAttribute(attributes, "name", "prereqs");
            // Only tests already added are searched, so a prerequisite must appear earlier in the
            // file; forward references fail at this point.
            Test prereq = diagnostics.getTestByName(nameOfPrereqTet);
            if (prereq == null)
                throw new SAXException("Test '" + parsedTest.getName() + "' specifies test '" + nameOfPrereqTet + "' as it's prerequisite, but '" + nameOfPrereqTet + "' is either absent in flow.xml, is incorrectly spelled or comes after '" + parsedTest.getName() + "'. Make sure that tests specified as prerequisites come in flow.xml before the tests which need them!");
            parsedTest.prerequisites.add(prereq);
        } else {
            // Any other tag name aborts parsing.
            throw new SAXException("Unexpected tag '" + tagName + "'!");
        }
    }
}
