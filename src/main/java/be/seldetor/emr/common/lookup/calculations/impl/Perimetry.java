/*
 * Handles the calculator named "perimetry" by handing the parameters, all of which must be
 * parameter-group entries, to PerimetryImpl along with the target parameter code. Only the
 * five-argument calculate works: the four-argument default falls through to the three-argument
 * one, which throws.
 */
package be.seldetor.emr.common.lookup.calculations.impl;

import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculation;
import be.seldetor.emr.common.lookup.calculations.ParameterCalculationUtils;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.ISubContactItem;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.commons.lang3.StringUtils;

public class Perimetry implements ParameterCalculation {

    private static final String CALCULATOR_NAME = "perimetry";


    @Override
    public boolean canApply(final String calculatorName) {
        return StringUtils.equalsIgnoreCase(CALCULATOR_NAME, calculatorName);
    }

    @Override
    public String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final IPatient patient, final List<ResultEnumValue> resultEnumValues, final Long paramCode) throws ParseException {
        PerimetryImpl perimetry = new PerimetryImpl(ParameterCalculationUtils.mapToCollectionOfIParameterGroupEntry(parameters));
        // An empty result from PerimetryImpl becomes an empty string. A non-group item makes the
        // conversion throw IllegalArgumentException before PerimetryImpl is created.
        return perimetry.calculate(paramCode).orElse("");
    }

    @Override
    public String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final IPatient patient) throws ParseException {
        throw new NotImplementedException();
    }

    @Override
    public boolean needsUpdate(final Locale locale, final Collection<? extends ISubContactItem> parameters, final Long code) {
        // Always requests recalculation, whatever the parameters or code.
        return true;
    }
}
