/*
 * Sums the scores of coded answers. For each code from getParameterScoreCodes it takes the first
 * item carrying that code, maps the item's value to a score through getResultEnumValues, and adds
 * up the scores. Subclasses supply both lists by overriding the two getters; the base versions are
 * empty, so on its own this calculation always returns null.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculationUtils;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.IResultValue;
import be.seldetor.emr.dto.ISubContactItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class ParameterScore implements ParameterCalculation {

    private static final String CALCULATOR_NAME = "ParameterScore";

    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }

    @Override
    public String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final IPatient patient) {
        List<ISubContactItem> scoreParameters = Arrays.stream(getParameterScoreCodes())
                .map(code -> ParameterCalculationUtils.getParameter(code, parameters))
                .filter(Objects::nonNull)
                .collect(Collectors.toList());

        // null means none of the codes is present. Once at least one is present, the result is a
        // number string even if every answer scores 0.
        if (CollectionUtils.isNotEmpty(scoreParameters)) {
            int sum = 0;
            for (ISubContactItem scoreParameter : scoreParameters) {
                IResultEntry resultEntry = ParameterCalculationUtils.getResultEntry(scoreParameter);

                if (resultEntry instanceof IResultValue) {
                    IResultValue value = (IResultValue) resultEntry;
                    // For example, two present answers whose enum ids score 1 and 2 give "3".
                    // Entries that are not IResultValue add nothing.
                    sum += getResultEnumValueScore(value.getValue());
                }
            }
            return sum + "";
        }
        return null;
    }

    @Override
    public boolean needsUpdate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final Long code) {
        return false;
    }

    public Long[] getParameterScoreCodes() {
        return new Long[0];
    }

    public List<ResultEnumValue> getResultEnumValues() {
        return new ArrayList<>();
    }


    /**
     * getResultEnumValues is called once per answer. A blank id, or one without a matching enum,
     * scores 0, while a non-numeric id makes Long.valueOf throw NumberFormatException.
     */
    private int getResultEnumValueScore(final String resultEnumValueId) {
        if (StringUtils.isBlank(resultEnumValueId)) {
            return 0;
        }

        return getResultEnumValues().stream().filter(resultEnumValue -> resultEnumValue.getResultEnumCode().equals(Long.valueOf(resultEnumValueId)))
                .map(ResultEnumValue::getScore)
                .findFirst()
                .orElse(0);
    }

}
