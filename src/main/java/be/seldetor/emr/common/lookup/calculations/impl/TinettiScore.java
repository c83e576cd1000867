/*
 * Configures the shared ParameterScore logic for the Tinetti calculator. It answers to that name
 * ignoring case, supplies the parameter codes from ParametersUtility, and exposes a list of result
 * enum values.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.utils.ParametersUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TinettiScore extends ParameterScore {

    private static final String CALCULATOR_NAME = "TinettiScore";

    /**
     * The list is static, so every instance shares one list. setResultEnumValues replaces it for
     * all of them. getResultEnumValues puts in a new empty list when nothing, or null, was set.
     */
    private static List<ResultEnumValue> resultEnumValues;

    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }

    @Override
    public Long[] getParameterScoreCodes() {
        return ParametersUtility.TINETTI_SCORE_CODES;
    }

    @Override
    public List<ResultEnumValue> getResultEnumValues() {
        if (resultEnumValues == null) {
            resultEnumValues = new ArrayList<>();
        }
        return resultEnumValues;
    }

    public static void setResultEnumValues(List<ResultEnumValue> values) {
        resultEnumValues = values;
    }
}
