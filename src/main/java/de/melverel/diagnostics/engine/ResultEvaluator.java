/*
 * Collects the filters for one test in the order they were added and picks the first that matches
 * a result, so order sets priority. getMatchingFilter returns null when none matches, and verify
 * demands at least one filter.
 */
package de.melverel.diagnostics.engine;

import de.melverel.diagnostics.utils.xml.ConfigurationException;
import de.melverel.diagnostics.utils.xml.SerializableObject;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Holds the filters used to evaluate a test result; the first matching
 * filter decides the evaluation
 */
public class ResultEvaluator extends SerializableObject
{
    private static final long serialVersionUID = -5059348362493255155L;
    final List<ResultEvaluationFilter> filters = new ArrayList<ResultEvaluationFilter>();

    /**
     * The attributes are accepted but not used.
     */
    public ResultEvaluator(Attributes attr){}

    public void addFilter(ResultEvaluationFilter filter)
    {
        filters.add(filter);
    }

    /**
     * For example, with filters [is_null, always_match] and data "x", the second is returned. An
     * exception from isMatching stops the scan and propagates.
     */
    public ResultEvaluationFilter getMatchingFilter(TestResult resultToEvaluate)
    {
        for (ResultEvaluationFilter filter : filters)
        {
           if (filter.isMatching(resultToEvaluate))
               return filter;
        }

        return null;
    }

    @Override
    protected void initializeTransientFields()
    {

    }

    /**
     * Only the count is checked here; each filter is verified separately.
     */
    void verify()
    {
        if (this.filters.isEmpty())
            throw new ConfigurationException("List of filters can't be empty!");
    }
}
