/*
 * Builds result evaluators from a results_evaluation document as SAX events arrive. A test start
 * tag resolves the model test and initializes its evaluator, and each filter is created,
 * initialized and added to that evaluator at once. Items append list values to the current filter.
 * End tags verify in order: a filter on its own closing tag, and the whole evaluator when its test
 * closes. Unknown tags inside a test are rejected.
 */
package de.melverel.diagnostics.engine;

import de.melverel.diagnostics.utils.xml.StateAwareSAXHandler;
import de.melverel.diagnostics.utils.xml.XMLUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ResultsEvaluationConfigurationParser extends StateAwareSAXHandler
{
    DiagnosticsModel diagnostics;

    ResultsEvaluationConfigurationParser(DiagnosticsModel diagnostics_in)
    {
        this.diagnostics = diagnostics_in;
    }

    /**
     * Test whose element is open; it is null outside test elements, where starts of filter and
     * item are ignored.
     */
    Test parsedTest = null;

    /**
     * Filter whose element is open; item tags need it to be non-null.
     */
    ResultEvaluationFilter parsedFilter = null;

    /**
     * Only read here: when true, the checks of nested tags and of stray closing tags are skipped.
     */
    private boolean skipCurrentTest = false;


    @Override
    protected void onXMLElementEnded(String elementName) throws SAXException
    {
        if (!elementName.equals("results_evaluation"))
        {
            if (elementName.equals("test") && (parsedTest != null) &&
                    !skipCurrentTest)
            {
                // Runs after all of the test's filters were added, so an evaluator without any
                // filter fails here.
                parsedTest.resultEvaluator.verify();
                parsedTest = null;
            } else if (elementName.equals("filter") && (parsedTest != null) &&
                    !skipCurrentTest)
            {
                // Verifying on the filter's end tag means list operators have received every item
                // by then; clearing afterwards makes a later item in the same test fail.
                this.parsedFilter.verify();
                this.parsedFilter = null;
            }else
            {
                if ((parsedTest == null) && skipCurrentTest)
                {
                    return;
                } else if (parsedTest == null)
                {
                    throw new SAXException(
                            "Unexpected closing tag in results_evaluation '" + elementName
                                    + "' outside 'test' tag!"
                    );
                }
            }
        }

    }

    @Override
    protected void onXMLElementStarted(String elementName, Attributes attributes)
            throws SAXException
    {
        if (elementName.equals("results_evaluation"))
        {
            // results_evaluation is accepted only as the outermost element, judged by openedTags
            // being empty.
            if (!openedTags.isEmpty())
            {
                throw new SAXException("Unexpected 'results_evaluation' tag!");
            }
        } else if (elementName.equals("test"))
        {
            if (!openedTags.peek().equals("results_evaluation"))
            {
                throw new SAXException(
                        "Unexpected 'test' tag! All 'test' tags must be inside 'results_evaluation'"
                );
            }


            String testName = XMLUtils.getAttribute(attributes, "name", elementName);
            this.parsedTest = this.diagnostics.getTestByName(testName);
            if (this.parsedTest == null)
            {
                // Unlike other errors here, this is a RuntimeException, not a SAXException.
                throw new RuntimeException(
                        "Test " + testName + " has configured results evaluator but is not " +
                                "present in flow!"
                );
            }


            try
            {
                // Any failure while setting up the evaluator is printed and then wrapped as a
                // SAXException.
                this.parsedTest.initializeResultEvaluator(attributes);
            } catch (Exception e)
            {
                e.printStackTrace();
                throw new SAXException(e);
            }
        } else if (elementName.equals("filter") && (this.parsedTest != null) &&
                !skipCurrentTest)
        {
            // A filter must be a direct child of test.
            if (!openedTags.peek().equals("test"))
            {
                throw new SAXException(
                        "Unexpected 'filter' tag! All 'filter' tags must be inside 'test'!"
                );
            }

            this.parsedFilter = new ResultEvaluationFilter();
            this.parsedFilter.initalize(this.diagnostics.getContext(),
                    attributes);
            // The filter is added before its items are read, so the evaluator holds it even while
            // its list is still being filled.
            this.parsedTest.resultEvaluator.addFilter(parsedFilter);

        } else if (elementName.equals("item") &&
                (this.parsedTest != null) && !skipCurrentTest)
        {
            if (this.parsedFilter == null)
            {
                throw new SAXException(
                        "Unexpected 'item' tag! All 'item' tags must be inside 'filter'!"
                );
            }
            // With no value attribute, SAX getValue returns null, and that null is added as an
            // item.
            String itemValue = attributes.getValue("value");
            this.parsedFilter.addListItem(itemValue);
        } else if ((this.parsedTest != null) && !skipCurrentTest)
        {
            // Any other tag inside an open test aborts parsing.
            throw new SAXException("Unexpected tag '" + elementName + "'!");
        }
    }

}
