/*
 * Computes FEV1 as a percentage of FVC from two parameter values and returns it as text with one
 * decimal and a comma separator. calculate reads both values by their codes and parses them with
 * one comma-decimal format. It then divides, scales and rounds. It returns an empty string when
 * either value is blank or when FVC is not above zero. canApply matches the calculator name
 * ignoring case, and needsUpdate always answers false.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculationUtils;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.ISubContactItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class TiffeneauIndex implements ParameterCalculation {

    private static final double ROUND_FACTOR = 10d;

    private static final String CALCULATOR_NAME = "TiffeneauIndex";

    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }

    @Override
    public String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final IPatient patient) throws ParseException {
        final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        final DecimalFormat nf = new DecimalFormat("#.#", decimalFormatSymbols);
        // FEV1 and FVC measures
        String fev1String = ParameterCalculationUtils.getParameterValue(ParametersUtility.CODE_FEV1, parameters);
        String fvcString = ParameterCalculationUtils.getParameterValue(ParametersUtility.CODE_FVC, parameters);

        if (StringUtils.isBlank(fev1String) || StringUtils.isBlank(fvcString)) {
            return "";
        }

        // Dots are turned into commas first so that both "2.5" and "2,5" parse to 2.5 with the
        // comma-decimal format. Text that does not start with a number makes parse throw
        // ParseException.
        final Number fev1 = nf.parse(StringUtils.replace(fev1String, ".", ","));
        final Number fvc = nf.parse(StringUtils.replace(fvcString, ".", ","));

        final double fvcValue = fvc.doubleValue();
        // Only a positive FVC is used as divisor; zero or a negative value gives an empty string.
        // Example: FEV1 2.9 and FVC 3.6 give 80.555…, which rounds to 80.6 and prints as "80,6".
        // FEV1 2.8 and FVC 3.5 give 80.0, which prints as "80".
        if (fvcValue > 0) {
            double tiffeneauIndex = fev1.doubleValue() / fvcValue * 100;

            tiffeneauIndex = Math.round(tiffeneauIndex * ROUND_FACTOR) / ROUND_FACTOR;
            return nf.format(tiffeneauIndex);
        }

        return "";
    }

    @Override
    public boolean needsUpdate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final Long code) {
        return false;// DO NOT UPDATE
    }
}
