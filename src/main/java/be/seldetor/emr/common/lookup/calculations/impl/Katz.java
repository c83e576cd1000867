/*
 * Builds a Katz summary string. For each code in ParametersUtility.KATZ_SUMMARY_CODES, it looks up
 * the stored answer's score in the supplied result enum values and concatenates the digits. Only
 * the four-argument calculate works; the three-argument one throws, so callers must pass the enum
 * values. isValid checks a summary against KATZ_SUMMARY_REGEX.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculationUtils;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.ISubContactItem;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;

public class Katz implements ParameterCalculation {

    private static final int KATZ_VALUE_COUNT = 6;
    /**
     * Matches exactly six characters, each a digit from 1 to 4, for example "123412".
     */
    public static final String KATZ_SUMMARY_REGEX = "[1-4]{" + KATZ_VALUE_COUNT + "}";
    private static final String CALCULATOR_NAME = "Katz";


    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }


    @Override
    public String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final IPatient patient, final List<ResultEnumValue> resultEnumValues) throws ParseException {
        StringBuilder katzSummary = new StringBuilder();

        for (Long code : ParametersUtility.KATZ_SUMMARY_CODES) {
            // Retrieve Katz parameter from patient
            katzSummary.append(getResultEnumValue(resultEnumValues, ParameterCalculationUtils.getParameterValue(code, parameters)));
        }

        String result = katzSummary.toString();

        // A missing answer, or an answer with no matching enum, contributes nothing. With six
        // single-digit scores, one gap leaves five characters and the summary is discarded as
        // empty.
        if (result.length() < KATZ_VALUE_COUNT) {
            result = "";
        }

        return result;
    }

    @Override
    public String calculate(Locale locale, Collection<? extends ISubContactItem> parameters, IPatient patient) throws ParseException {
        throw new NotImplementedException("Not implemented");
    }

    @Override
    public boolean needsUpdate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final Long code) {
        return false;
    }

    public boolean isValid(final String katzValue) {
        return katzValue.matches(KATZ_SUMMARY_REGEX);
    }

    /**
     * The stored value must be a numeric enum id, because Long.valueOf throws
     * NumberFormatException otherwise. The result is the score of the first matching entry as
     * text, or an empty string.
     */
    private String getResultEnumValue(final List<ResultEnumValue> resultEnumValues, final String resultEnumValueId) {
        if (StringUtils.isBlank(resultEnumValueId)) {
            return "";
        }

        return resultEnumValues.stream().filter(resultEnumValue -> resultEnumValue.getResultEnumCode().equals(Long.valueOf(resultEnumValueId)))
                .map(resultEnumValue -> resultEnumValue.getScore().toString())
                .findFirst()
                .orElse("");
    }

}
