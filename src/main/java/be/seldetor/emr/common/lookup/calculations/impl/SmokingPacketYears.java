/*
 * Works out the years between two dates stored as parameter values and returns that figure as text
 * with one decimal and a comma separator. calculate reads the start and end values by their codes
 * and parses them as day/month/year dates. It then hands them to DateTimeUtils for a fractional
 * year difference, rounds the result, and formats it. An empty string means one of the values was
 * blank. canApply selects this calculator by its name, ignoring case, and needsUpdate always
 * answers false.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculationUtils;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.ISubContactItem;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class SmokingPacketYears implements ParameterCalculation {

    private static final double ROUND_FACTOR = 10d;
    private static final String CALCULATOR_NAME = "SmokingPacketYears";


    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }

    @Override
    public String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final IPatient patient) throws ParseException {
        // A value that does not begin with a date in this pattern makes parse throw
        // ParseException, which calculate passes on to its caller.
        final DateFormat df = new SimpleDateFormat("dd/MM/yyyy", locale);

        // start and end date of smoking
        String startString = ParameterCalculationUtils.getParameterValue(ParametersUtility.CODE_SMOKING_START, parameters);
        String endString = ParameterCalculationUtils.getParameterValue(ParametersUtility.CODE_SMOKING_STOP, parameters);

        if (StringUtils.isBlank(startString) || StringUtils.isBlank(endString)) {
           return "";
        }

        final Date start = df.parse(startString);
        final Date end = df.parse(endString);

        double years = DateTimeUtils.differenceInYearsDouble(start, end);

        // round years to get 1 decimal
        years = Math.round(years * ROUND_FACTOR) / ROUND_FACTOR;

        // The symbols keep a comma as decimal separator whatever the locale argument is. Earlier,
        // multiplying by ROUND_FACTOR, rounding and dividing kept one decimal: 12.46 becomes
        // 124.6, rounds to 125, and gives 12.5, which prints as "12,5". A whole 12.0 prints as
        // "12" because the "#.#" pattern drops a zero decimal.
        final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        DecimalFormat nf = new DecimalFormat("#.#", decimalFormatSymbols);
        return nf.format(years);
    }

    @Override
    public boolean needsUpdate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final Long code) {
        return false;// DO NOT UPDATE
    }
}
