/*
 * Holds one result filter read from a filter XML element: an operator, a comparison value typed by
 * that operator, and an evaluation returned on a match. The expected call order is initalize, then
 * addListItem once per item for list operators, then verify, and only then isMatching or evaluate.
 * isMatching checks null handling and always_match first, then dispatches on the operator. Any
 * failure while comparing is rethrown as a RuntimeException that names the operator.
 */
package de.melverel.diagnostics.engine;

import android.content.Context;

import de.melverel.diagnostics.utils.xml.ConfigurationException;
import de.melverel.diagnostics.utils.xml.SerializableObject;
import de.melverel.diagnostics.utils.xml.XMLUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Representation of filter that triggers test result evaluation
 */
public final class ResultEvaluationFilter extends SerializableObject
{
    /**
     * Constants double as indexes into the two parallel arrays below, so the position of a name in
     * STR_ATT_VALUE must equal its constant. NUM_OF (18) lies past the last index of both arrays.
     */
    static interface Operator{
        int REGEX=0, EQUALS=1, NOT_EQUALS=2, STARTS_WITH=3, ENDS_WITH=4,
                CONTAINS=5, NOT_CONTAINS=6, LIST_CONTAINS=7,
                LIST_NOT_CONTAINS=8, LIST_CONTAINS_STARTS_WITH=9, SMALLER=10,
                GREATER=11, SMALLER_EQ=12, GREATER_EQ=13, IS_TRUE=14, ALWAYS_MATCH=15,
                IS_NULL=16, IS_NOT_NULL=17, NUM_OF=18;
        /**
         * Attribute spellings for each operator; for example, "smaller" sits at index 10, which is
         * SMALLER.
         */
        String[] STR_ATT_VALUE = {"regex", "equals", "not_equals", "starts_with",
                "ends_with", "string_contains", "string_not_contains", "list_contains",
                "list_not_contains", "list_contains_starts_with","smaller","greater","smaller_eq",
                "greater_eq","is_true","always_match", "is_null", "is_not_null"};
        /**
         * Type the comparison value must have for each operator; null means the operator reads no
         * value attribute.
         */
        Class<?>[] REQUIRED_ARGUMENT = { String.class, String.class, String.class,
                String.class, String.class, String.class, String.class, List.class,
                List.class, List.class, Double.class, Double.class, Double.class, Double.class,
                null /* is_true */, null/*always_match*/, null, null };
    }

    /**
     * Index into the Operator arrays, taken from the operator attribute.
     */
    private int nOperator;

    /**
     * Holds a String, a Double, an ArrayList of String items, or null, as chosen by
     * REQUIRED_ARGUMENT in initalize.
     */
    private Object comparisonValue; // store complex argument (like regex or list of comparison values)
    /**
     * Position in TestResult.Evaluation.STR_ATT_VALUE chosen by the evaluation attribute.
     */
    int nEvaluationIfMatches;
    /**
     * Resource id from the optional message attribute.
     */
    int nMessageResId;
    public String sSolutionName=null;

    private static final long serialVersionUID = -8901296843343266995L;

    /**
     * Valid only for the three list operators, and only after initalize has created the empty
     * ArrayList that the item is appended to. Any other operator raises a ConfigurationException.
     */
    void addListItem(String itemValue)
    {
        if (Operator.REQUIRED_ARGUMENT[nOperator] == null ||
                !Operator.REQUIRED_ARGUMENT[nOperator].equals(List.class))
            throw new ConfigurationException("Only filters requiring list can accept " +
                    "list listItems as nested tags!");
        ((ArrayList<String>)this.comparisonValue).add(itemValue);
    }

    /**
     * A matching result yields the configured evaluation and any other result yields the fixed
     * value 7. Exceptions from isMatching propagate unchanged.
     */
    public int evaluate(TestResult result)
    {
        return isMatching(result) ?
                nEvaluationIfMatches :
                7;
    }

    /**
     * Reads the operator first because its argument type decides how value is read. For example,
     * operator="smaller" value="3.5" stores Double 3.5, and a non-numeric value makes
     * Double.valueOf throw NumberFormatException. List operators start with an empty list that
     * item tags fill later.
     */
    void initalize(Context ctx, Attributes attrs)
    {
        // operator and evaluation are always required attributes, value is required
        // only in case of operators requiring non null argument
        nOperator = XMLUtils.getAttributeEnum(attrs,
                "operator",  "filter", Operator.STR_ATT_VALUE);

        if (Operator.REQUIRED_ARGUMENT[nOperator] == null)
        {
            comparisonValue = null;
        } else if (Operator.REQUIRED_ARGUMENT[nOperator].equals(String.class))
        {
            comparisonValue = XMLUtils.getAttribute(attrs, "value", "filter");
        } else if (Operator.REQUIRED_ARGUMENT[nOperator].equals(Double.class))
        {
            comparisonValue = Double.valueOf(XMLUtils.getAttribute(attrs, "value",
                    "filter"));
        } else if(Operator.REQUIRED_ARGUMENT[nOperator].equals(List.class))
        {
            this.comparisonValue = new ArrayList<String>();
        } else
        {
            // Reached only if REQUIRED_ARGUMENT holds a type other than the four handled above.
            throw new RuntimeException("Operator "+Operator.STR_ATT_VALUE[nOperator]+
                    " requires unhandled type of argument!");
        }

        this.nEvaluationIfMatches = XMLUtils.getAttributeEnum(attrs,
                "evaluation", "filter", TestResult.Evaluation.STR_ATT_VALUE);
        nMessageResId = XMLUtils.getOptionalResIdOfAttribute(ctx, attrs,
                "message", "string");
    }

    /**
     * The null checks run before the switch, so no case below ever sees null data. For example,
     * with data null only is_null and always_match match, and with data "x" is_null gives false
     * and is_not_null gives true.
     */
    public boolean isMatching(TestResult resultToEvaluate)
    {
        if (nOperator == Operator.ALWAYS_MATCH) return true;

        Object computedResult =  resultToEvaluate.data;

        if (computedResult == null)
            return (nOperator  == Operator.IS_NULL);

        if (nOperator == Operator.IS_NULL)
            return false;
        else if (nOperator == Operator.IS_NOT_NULL)
                return true;

        try
        {
            switch (nOperator)
            {
                // text based operators
                case Operator.REGEX:
                    // Text operators compare against toString(), so data of any type can be
                    // tested; regex must match the whole string.
                    return computedResult.toString().matches((String)
                            this.comparisonValue);
                case Operator.EQUALS:
                    return computedResult.toString()
                            .equals((String) this.comparisonValue);
                case Operator.NOT_EQUALS:
                    return !computedResult.toString()
                            .equals((String) this.comparisonValue);
                case Operator.STARTS_WITH:
                    return computedResult.toString()
                            .startsWith((String) this.comparisonValue);
                case Operator.ENDS_WITH:
                    return computedResult.toString()
                            .endsWith((String) this.comparisonValue);
                case Operator.CONTAINS:
                    return computedResult.toString()
                            .contains((String) this.comparisonValue);
                case Operator.NOT_CONTAINS:
                    return !computedResult.toString()
                            .contains((String) this.comparisonValue);
                case Operator.LIST_CONTAINS:
                    // Exact match of the data against the items; the data is cast to String, so
                    // data of another type fails in the cast and is wrapped below.
                    return ((List<String>) this.comparisonValue)
                            .contains((String) computedResult);

                case Operator.LIST_NOT_CONTAINS:
                    return !((List<String>) this.comparisonValue)
                            .contains((String) computedResult);

                // True when any item starts with the data, not the other way round. For example,
                // items ["abc"] with data "ab" give true, but data "abcd" gives false.
                case Operator.LIST_CONTAINS_STARTS_WITH:
                    List<String> comparisonValue = (List<String>)
                            this.comparisonValue;

                    String comparationBase = (String) computedResult;
                    for (String itemValue : comparisonValue)
                    {
                        if (itemValue.startsWith(comparationBase))
                            return true;
                    }
                    return false;

                // number based operators
                case Operator.SMALLER:
                    // Both sides are cast to Double, so the data must be a Double; an Integer, for
                    // example, fails the cast.
                    return (Double) computedResult <
                            (Double) this.comparisonValue;

                case Operator.GREATER:
                    return (Double) computedResult >
                            (Double) this.comparisonValue;

                case Operator.SMALLER_EQ:
                    return (Double) computedResult <=
                            (Double) this.comparisonValue;

                case Operator.GREATER_EQ:
                    return (Double) computedResult >=
                            (Double) this.comparisonValue;

                case Operator.IS_TRUE:
                    // Data must be a Boolean, and it is unboxed as the result.
                    return (Boolean) computedResult;

                // not implemented values:
                case Operator.NUM_OF:

                default:
                    throw new RuntimeException("Unhandled filter operator "+
                            this.nOperator+" ("+Operator.STR_ATT_VALUE[this.nOperator]+")!");
            }
        } catch (Exception e)
        {
            throw new RuntimeException("Couldn't apply filter '"+
                    Operator.STR_ATT_VALUE[this.nOperator]+"': "+e.getMessage());
        }
    }

    void verify()
    {
        // List operators must have received at least one item; the other operators have nothing to
        // check here.
        if (Operator.REQUIRED_ARGUMENT[this.nOperator] != null)
        {
            if (Operator.REQUIRED_ARGUMENT[this.nOperator].equals(List.class))
            {
                if (((ArrayList) this.comparisonValue).isEmpty())
                    throw new RuntimeException("List of values can't be empty for operator '" +
                            Operator.STR_ATT_VALUE[this.nOperator] + "'!");
            }
        }

    }

    /**
     * Nothing to rebuild after deserialization; every field is a plain value.
     */
    @Override
    protected void initializeTransientFields()
    {

    }
}
