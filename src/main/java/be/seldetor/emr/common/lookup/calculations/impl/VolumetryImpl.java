/*
 * Computes by how many percent an edematous measure exceeds a healthy one, rounded to a whole
 * number. The public calculate names the two required codes and passes them to
 * NumberBasedParameterCalculation, with the private calculate as callback. That helper holds the
 * parameters given at construction. The callback reads the numbers by code and formats the rounded
 * result through the same helper.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.dto.IParameterGroupEntry;

import java.text.ParseException;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Aims at calculating the volumetry. 
 * 
 * E = Edematous measure
 * H = Healthy measure
 * V(%) = (E/H)x100-100
 * The result is rounded to a whole number.
 */
class VolumetryImpl {

    public static final long CODE_VOLUMETRY_EDEMATOUS_MEASURE = 11694L;
    public static final long CODE_VOLUMETRY_HEALTHY_MEASURE = 11695L;
    private final NumberBasedParameterCalculation numberBasedParameterCalculation;

    /**
     * Creates and initialises a volumetry parameter calculation
     * 
     * @param parameters for this calculation
     */
    VolumetryImpl(final Collection<IParameterGroupEntry> parameters) {
        this.numberBasedParameterCalculation = new NumberBasedParameterCalculation(parameters);
    }

    /**
     * Aims at calculating the volumetry amount
     * 
     * @return the {@link String#valueOf(long)} of the volumetry amount
     * @throws ParseException
     */
    public Optional<String> calculate() throws ParseException {
        // Set.of throws IllegalArgumentException on duplicate elements, so the two code constants
        // must stay distinct.
        Set<Long> parameterCodes = Set.of(CODE_VOLUMETRY_EDEMATOUS_MEASURE, CODE_VOLUMETRY_HEALTHY_MEASURE);
        return numberBasedParameterCalculation.calculateIfAllParametersAreResolved(parameterCodes, this::calculate);
    }

    /**
     * Aims at calculating the volumetry amount
     * 
     * @param parameterValuesByCode values of the input measures by code
     * 
     * @return the {@link String#valueOf(long)} of the volumetry amount, or an empty string when the
     *         healthy measure is zero
     */
    private String calculate(final Map<Long, Number> parameterValuesByCode) {
        double edematousMeasure = parameterValuesByCode.get(CODE_VOLUMETRY_EDEMATOUS_MEASURE).doubleValue();
        double healthyMeasure = parameterValuesByCode.get(CODE_VOLUMETRY_HEALTHY_MEASURE).doubleValue();
        if (healthyMeasure == 0) {
            return "";
        }

        // V(%) = (E/H)x100-100
        double result = edematousMeasure / healthyMeasure * 100 - 100;

        // Example: E 12 and H 10 give 1.2 × 100 − 100 = 20. E 9 and H 10 give −10, so a smaller
        // edematous measure yields a negative percentage. Math.round rounds halves upward, so 12.5
        // becomes 13 and −12.5 becomes −12.
        return numberBasedParameterCalculation.longToString(Math.round(result));
    }

}
