package de.melverel.diagnostics.engine;

import android.content.Context;

import de.melverel.diagnostics.utils.xml.ConfigurationException;
import de.melverel.diagnostics.utils.xml.SerializableObject;
import de.melverel.diagnostics.utils.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.xml.sax.Attributes;

/**
 * A test group is a representation of a specific topic a diagnostic processes. A testgroup always
 * consists of a set of tests.
 */
public final class TestGroup extends SerializableObject implements Iterable<Test>
{
    private static final long serialVersionUID = 6819140971460905756L;

    int nIdaId, nOrder, nIndexInFlow;
    int nProgressAnimationResId, nIconResId, nIconInvertedResId, nTitleResId;
    int nTitleWhileRunningResId, nFixSuggestionResId, nTipResId, nDescriptionResId;
    int nMessageIfAllOkResId;

    List<Test> tests = new ArrayList<>();
    String sName;

    /**
     * This attribute determines if this testgroup should run as part of a diagnostic flow
     * and only makes sense when the testgroup is part of a flow definition
     */
    boolean bIsSelectedToRun;

    /**
     * Attribute determines if test failures of the current group should redirect to the support
     */
    boolean bRedirectsToSupportIfProblem;

    @SuppressWarnings("WeakerAccess")
    public TestGroup()
    {
    }

    @Override
    protected void initializeTransientFields()
    {
    }

    /**
     * Verify configuration of the test group on initialization
     */
    public void verify()
    {
        // Only the order is checked; negative values are rejected.
        if (nOrder < 0)
        {
            throw new ConfigurationException("order in TestGroup must be >= 0");
        }
    }

    public void setParameters(int nIdaId, String sName, int nOrder, int nProgressAnimationResId, int nIconResId,
                       int nIconInvertedResId, int nTitleResId, int nTitleWhileRunningResId, int nFixSuggestionResId,
                       int nTipResId,
                       int nDescriptionResId, boolean bRedirectsToSupportIfProblem,
                       int nMessageIfAllOkResId)
    {
        this.nIdaId = nIdaId;
        this.sName = sName;
        this.nOrder = nOrder;
        this.nProgressAnimationResId = nProgressAnimationResId;
        this.nIconResId = nIconResId;
        this.nIconInvertedResId = nIconInvertedResId;
        this.nTitleResId = nTitleResId;
        this.nTitleWhileRunningResId = nTitleWhileRunningResId;
        this.nFixSuggestionResId = nFixSuggestionResId;
        this.nTipResId = nTipResId;
        this.nDescriptionResId = nDescriptionResId;
        this.bRedirectsToSupportIfProblem = bRedirectsToSupportIfProblem;
        this.nMessageIfAllOkResId = nMessageIfAllOkResId;
    }

    /**
     * initialize from the attributes of an incoming sax stream
     *
     * @param xmlAttributes    The SAX attributes
     * @param currentApplicationCtx The context of the current application
     */
    public void initialize(final Attributes xmlAttributes, Context currentApplicationCtx)
    {
        // Integer.valueOf throws NumberFormatException for non-numeric ida_id or order values.
        this.nIdaId = Integer.valueOf(XMLUtils.getAttribute(xmlAttributes, "ida_id", "test_group"));
        this.sName = XMLUtils.getAttribute(xmlAttributes, "name", "test_group");
        this.nOrder = Integer.valueOf(XMLUtils.getAttribute(xmlAttributes, "order", "test_group"));

        this.nProgressAnimationResId = XMLUtils.getResIdOfAttribute(currentApplicationCtx, xmlAttributes, "anim_progress",
                "test_group", "drawable");
        this.nIconResId = XMLUtils.getResIdOfAttribute(currentApplicationCtx, xmlAttributes, "icon", "test_group", "drawable");
        this.nIconInvertedResId = XMLUtils.getResIdOfAttribute(currentApplicationCtx, xmlAttributes, "icon_inverted", "test_group",
                "drawable");

        this.nTitleResId = XMLUtils.getResIdOfAttribute(currentApplicationCtx, xmlAttributes, "title", "test_group", "string");
        this.nTitleWhileRunningResId = XMLUtils.getResIdOfAttribute(currentApplicationCtx, xmlAttributes, "title_while_running",
                "test_group", "string");

        this.nFixSuggestionResId = XMLUtils.getResIdOfAttribute(currentApplicationCtx, xmlAttributes, "fixes_suggestion", "test_group",
                "string");
        this.nTipResId = XMLUtils.getResIdOfAttribute(currentApplicationCtx, xmlAttributes, "tip", "test_group", "string");

        this.nDescriptionResId = XMLUtils.getResIdOfAttribute(currentApplicationCtx, xmlAttributes, "description", "test_group",
                "string");

        // Boolean.valueOf yields true only for "true" in any case, so a missing attribute means no
        // redirect.
        this.bRedirectsToSupportIfProblem = Boolean.valueOf(XMLUtils.getAttribute(xmlAttributes, "redirects_to_support_if_problem", "TestGroup"));

        // This attribute uses the optional lookup, unlike the other resource attributes here.
        this.nMessageIfAllOkResId = XMLUtils.getOptionalResIdOfAttribute(currentApplicationCtx, xmlAttributes, "message_if_all_ok", "string");
    }

    /**
     * Adds a test that was created in code to the test group.
     */
    public void addDynamicTestToGroup(final Test test)
    {
        // There is no check for duplicates or order. The test is appended at the end, and the
        // iterator and getTestByIndex return tests in insertion order.
        this.tests.add(test);
    }

    public String getTitle(Context ctx)
    {
        // Context.getString throws Resources.NotFoundException for an id that was never resolved;
        // 0 is never a valid resource id.
        return ctx.getString(this.nTitleResId);
    }

    public int getMessageIfAllOkResId()
    {
        return nMessageIfAllOkResId;
    }

    /**
     * Gets the phrase to show this testgroup is running.
     */
    public String getTitleWhileRunning(Context ctx)
    {
        return ctx.getString(this.nTitleWhileRunningResId);
    }

    public int getInvertedIconResId()
    {
        return nIconInvertedResId;
    }

    public int getTitleResId()
    {
        return nTitleResId;
    }

    public int getIconResId()
    {
        return nIconResId;
    }

    public int getIdaId()
    {
        return nIdaId;
    }

    public String getName()
    {
        return sName;
    }

    public String getDescription(Context ctx)
    {
        return ctx.getString(this.nDescriptionResId);
    }

    public int getNumTests()
    {
        return tests.size();
    }

    @Override
    public Iterator<Test> iterator()
    {
        return new TestIterator();
    }

    /**
     * Returns the test at the given position in this group
     *
     * @param testIndex zero based index
     * @return Found Test or null if the index is beyond the last test
     */
    public Test getTestByIndex(int testIndex)
    {
        // Only the upper bound yields null; a negative index throws IndexOutOfBoundsException from
        // the list.
        if (testIndex >= tests.size()) return null;

        return tests.get(testIndex);
    }

    public boolean isSelectedToRun()
    {
        return this.bIsSelectedToRun;
    }

    public void setSelectedToRun(boolean isSelectedToRun)
    {
        this.bIsSelectedToRun = isSelectedToRun;
    }

    public int getIndexInFlow()
    {
        return this.nIndexInFlow;
    }

    private class TestIterator implements Iterator<Test>
    {
        private int curTestIndex = 0;

        @Override
        public boolean hasNext()
        {
            // The size is read on each call, so tests added during iteration are still visited.
            return curTestIndex < tests.size();
        }

        @Override
        public Test next()
        {
            if (curTestIndex >= tests.size())
            {
                throw new NoSuchElementException();
            }
            return tests.get(curTestIndex++);
        }

        @Override
        public void remove()
        {
            // Removal is refused, so the group cannot be shrunk through its iterator.
            throw new UnsupportedOperationException();
        }
    }


}
