/*
 * Serves as a base for calculations over parameter-group entries. It reads the values of a set of
 * codes as numbers, runs a caller-supplied function on them, and formats results. One
 * comma-decimal formatter both parses the inputs and formats the outputs.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.calculations.ParameterCalculationUtils;
import be.seldetor.emr.dto.IParameterGroupEntry;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

public class NumberBasedParameterCalculation {
    private final DecimalFormat decimalFormat;
    private final Collection<IParameterGroupEntry> parameters;

    protected NumberBasedParameterCalculation(final Collection<IParameterGroupEntry> parameters) {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormat = new DecimalFormat("#.#", decimalFormatSymbols);
        this.parameters = parameters;
    }

    /**
     * Formats whole numbers with no fraction, for example 42 gives "42". A null value throws
     * NullPointerException on unboxing.
     */
    public String longToString(final Long value) {
        return decimalFormat.format(value.longValue());
    }

    /**
     * Keeps at most one decimal using the formatter's default half-even rounding: 22.86 gives
     * "22,9" and 3.0 gives "3".
     */
    public String doubleToString(final double value) {
        return decimalFormat.format(value);
    }

    public <T> Optional<T> calculateIfAllParametersAreResolved(final Set<Long> parameterCodes, final Function<Map<Long, Number>, T> calculateFunction) throws ParseException {
        Map<Long, Number> parametersValuesByCode = resolveParameterCodes(parameterCodes);
        // Codes with blank values are left out of the map, so any such code makes the calculation
        // return empty without calling the function.
        if (!parametersValuesByCode.keySet().containsAll(parameterCodes)) {
            return Optional.empty();
        }

        return Optional.of(calculateFunction.apply(parametersValuesByCode));
    }

    public <T> Optional<T> calculateIfAtLeastOneParameterIsResolved(final Set<Long> parameterCodes, final Function<Map<Long, Number>, T> calculateFunction) throws ParseException {
        Map<Long, Number> parametersValuesByCode = resolveParameterCodes(parameterCodes);
        // Unlike the all-codes variant, the function may receive a map that lacks some requested
        // codes, so it must handle missing keys.
        if (parametersValuesByCode.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(calculateFunction.apply(parametersValuesByCode));
    }


    private Map<Long, Number> resolveParameterCodes(final Set<Long> parameterCodes) throws ParseException {
        Map<Long, Number> parameterValuesByCode = new HashMap<>();
        for (Long code : parameterCodes) {
            String parameterValueString = ParameterCalculationUtils.getParameterValue(code, parameters);

            if (StringUtils.isNotBlank(parameterValueString)) {
                // Dots are turned into commas so both "1.5" and "1,5" parse. A value that does not
                // start with a number raises ParseException, which aborts the whole calculation.
                Number parameterValueNumber = decimalFormat.parse(StringUtils.replace(parameterValueString, ".", ","));
                parameterValuesByCode.put(code, parameterValueNumber);
            }
        }
        return parameterValuesByCode;
    }
}
