/*
 * Exposes the volumetry calculation under the name "volumetry", matched ignoring case. calculate
 * converts the sub-contact items with ParameterCalculationUtils and leaves the arithmetic to
 * VolumetryImpl. It turns an empty Optional into an empty string, so callers always get text.
 * needsUpdate always answers false.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculationUtils;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.ISubContactItem;

import java.text.ParseException;
import java.util.Collection;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class Volumetry implements ParameterCalculation {

    private static final String CALCULATOR_NAME = "volumetry";

    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }

    @Override
    public String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final IPatient patient) throws ParseException {
        // A new VolumetryImpl is built on every call, so no state carries over from one
        // calculation to the next.
        return new VolumetryImpl(ParameterCalculationUtils.mapToCollectionOfIParameterGroupEntry(parameters)).calculate().orElse("");
    }

    @Override
    public boolean needsUpdate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final Long code) {
        return false;
    }

}
