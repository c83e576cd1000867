/*
 * Plugs into ParameterScore's summing logic. It supplies the codes in
 * ParametersUtility.CHADS_VASC_SCORE_CODES and a static, externally set table that maps each
 * answer's enum code to its score.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.utils.ParametersUtility;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ChadsVascScore extends ParameterScore {

    private static final String CALCULATOR_NAME = "ChadsVascScore";

    private static List<ResultEnumValue> resultEnumValues;

    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }

    @Override
    public Long[] getParameterScoreCodes() {
        return ParametersUtility.CHADS_VASC_SCORE_CODES;
    }

    @Override
    public List<ResultEnumValue> getResultEnumValues() {
        // Without a prior setResultEnumValues call the table is empty, so every answer scores 0
        // and the sum is "0" whenever any listed parameter is present.
        if (resultEnumValues == null) {
            resultEnumValues = new ArrayList<>();
        }
        return resultEnumValues;
    }

    public static void setResultEnumValues(final List<ResultEnumValue> resultEnumValues) {
        ChadsVascScore.resultEnumValues = resultEnumValues;
    }
}
