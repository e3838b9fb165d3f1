/*
 * Checks a tests_config document while it is parsed as SAX events, and checks that every test it
 * names exists in the diagnostics model. On a test start tag the handler resolves the test by its
 * name attribute and keeps it in parsedTest until the matching end tag clears it. The start
 * handler ignores other elements, and the end handler rejects closing tags met while no test is
 * open.
 */
package de.melverel.diagnostics.engine;

import de.melverel.diagnostics.utils.xml.ConfigurationException;
import de.melverel.diagnostics.utils.xml.StateAwareSAXHandler;
import de.melverel.diagnostics.utils.xml.XMLUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProcedureConfigurationParser extends StateAwareSAXHandler
{
    /**
     * Model used to resolve each test element's name attribute; it is set once by the constructor.
     */
    final DiagnosticsModel diagnostics;

    ProcedureConfigurationParser(DiagnosticsModel diagnostics_in)
    {
        this.diagnostics = diagnostics_in;
    }

    /**
     * Test whose element is currently open, or null between test elements.
     */
    Test parsedTest = null;
    /**
     * Only read here: when true, closing tags outside a test are tolerated instead of raising a
     * SAXException.
     */
    private boolean skipCurrentTest = false;
    

    /**
     * Closing tests_config does nothing, and closing an open test clears parsedTest. For example,
     * a stray end tag for another element while parsedTest is null throws.
     */
    @Override
    protected void onXMLElementEnded(String elementName) throws SAXException
    {
        if (!elementName.equals("tests_config"))
        {
            if (elementName.equals("test") && (parsedTest != null) &&
                    !skipCurrentTest)
            {
                parsedTest = null;
            } else
            {
                if ((parsedTest == null) && skipCurrentTest)
                {
                    return;
                } else if (parsedTest == null)
                {
                    throw new SAXException(
                            "Unexpected closing tag in tests_config: '" + elementName +
                                    "' outside 'test' tag! Check that all tests in tests_config are found in flow.xml too."
                    );
                }
            }
        }

    }

    @Override
    protected void onXMLElementStarted(String elementName, Attributes attributes)
            throws SAXException
    {
        if (elementName.equals("tests_config"))
        {
            // tests_config is accepted only as the outermost element, judged by openedTags being
            // empty.
            if (!openedTags.isEmpty())
            {
                throw new SAXException("Unexpected 'tests_config' tag!");
            }
        } else if (elementName.equals("test"))
        {
            // The test must be a direct child of tests_config, which is the top of openedTags.
            if (!openedTags.peek().equals("tests_config"))
            {
                throw new SAXException(
                        "Unexpected 'test' tag! All 'test' tags must be inside 'tests_config'"
                );
            }

            String testName = XMLUtils.getAttribute(attributes, "name", elementName);
            this.parsedTest = this.diagnostics.getTestByName(testName);
            // A configured test with no counterpart in the model aborts parsing with a
            // ConfigurationException.
            if (this.parsedTest == null)
            {
                throw new ConfigurationException(
                        "Test " + testName + " has configured procedure but is not " +
                                "present in flow!"
                );
            }
        } else
        {
            // Any other element is ignored by the start handler, whether or not a test is open.
            if (this.parsedTest == null || skipCurrentTest)
            {
                return;
            } else   if (parsedTest == null)
            {
                throw new SAXException(
                        "Unexpected opening tag '" + elementName + "' outside 'test' tag!");
            }
        }
    }

}
