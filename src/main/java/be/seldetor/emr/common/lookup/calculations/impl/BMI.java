/*
 * Computes body mass index from the height and weight parameters and reports when a stored value
 * is outdated. Values are read as text and parsed with a comma-decimal formatter after dots are
 * turned into commas. The result is written back with at most one decimal and a comma separator.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculationUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.ISubContactItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class BMI implements ParameterCalculation {

    private static final double ROUND_FACTOR = 10.0;
    private static final String CALCULATOR_NAME = "BMI";


    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }

    @Override
    public String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final IPatient patient) throws ParseException {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');

        // The same formatter parses the inputs and formats the result, so input "1.82" and "1,82"
        // both parse to 1.82, and the output always uses a comma.
        DecimalFormat nf = new DecimalFormat("#.#", decimalFormatSymbols);

        // Parameter code 3 is the height, parameter code 1 the weight.
        String heightString = ParameterCalculationUtils.getParameterValue(Long.valueOf(ParametersUtility.CODE_HEIGHT), parameters);
        String weightString = ParameterCalculationUtils.getParameterValue(Long.valueOf(ParametersUtility.CODE_WEIGHT), parameters);

        if (StringUtils.isBlank(heightString) || StringUtils.isBlank(weightString)) {
            return "";
        }

        Number height = nf.parse(StringUtils.replace(heightString, ".", ","));
        Number weight = nf.parse(StringUtils.replace(weightString, ".", ","));

        // Height is divided by 100 before squaring. For example, 180 and 80 give 1.8, then 80 /
        // 3.24 = 24.69..., which is rounded to 24.7 and formatted as "24,7". A zero or negative
        // height yields an empty string.
        double heightInMeters = height.doubleValue() / 100;
        if (heightInMeters > 0) {
            double bmi = (weight.doubleValue() / (heightInMeters * heightInMeters));

            // Round the bmi value to one decimal place (e.g.: 28.525)
            bmi = Math.round(bmi * ROUND_FACTOR) / ROUND_FACTOR;

            return nf.format(bmi);
        }

        return "";
    }

    @Override
    public boolean needsUpdate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final Long code) {
        ISubContactItem height = ParameterCalculationUtils.getParameter(Arrays.asList(ParametersUtility.CODE_HEIGHT), parameters);
        ISubContactItem weight = ParameterCalculationUtils.getParameter(Arrays.asList(ParametersUtility.CODE_WEIGHT), parameters);

        // Sanity check. Calculation is only valid if both height and weight are known.
        if (height == null || weight == null) {
            return false;
        }

        // code is the parameter code of the stored BMI. Like height and weight here, the newest
        // item with that code is taken.
        ISubContactItem bmi = ParameterCalculationUtils.getParameter(Arrays.asList(code), parameters);

        // Check if BMI is not set OR if new (more recent) heights or weights have been added.
        return bmi == null || DateTimeUtils.isGreaterThanExcludingTime(height.getActionDate(), bmi.getActionDate()) ||
                DateTimeUtils.isGreaterThanExcludingTime(weight.getActionDate(), bmi.getActionDate());
    }
}
