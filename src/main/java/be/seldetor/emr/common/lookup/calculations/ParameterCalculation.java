/*
 * Defines the contract for derived-parameter calculators. canApply picks an implementation by
 * calculator name, calculate produces the derived value as text, and needsUpdate tells whether a
 * stored result is stale. The calculate overloads chain from five arguments to four to three, each
 * dropping one argument, so an implementation overrides only the level whose extra inputs it uses.
 */
package be.seldetor.emr.common.lookup.calculations;

import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.ISubContactItem;

import java.text.ParseException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public interface ParameterCalculation {
    /**
     * Gets results value for calculation.
     */
    default String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters,
                             final IPatient patient, final List<ResultEnumValue> resultEnumValues) throws ParseException {
        // call the calculate method without resultEnumValues.
        return calculate(locale, parameters, patient);
    }

    /**
     * Adds a parameter code to the chain. Unless it is overridden, the code is dropped and the
     * call falls through to the four-argument and then the three-argument form.
     */
    default String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters,
                             final IPatient patient, final List<ResultEnumValue> resultEnumValues, final Long code) throws ParseException {
        // call the calculate method without code.
        return calculate(locale, parameters, patient, resultEnumValues);
    }


    String calculate(final Locale locale, final Collection<? extends ISubContactItem> parameters,
                     final IPatient patient) throws ParseException;

    /**
     * Checks if calculation needs an update.
     */
    boolean needsUpdate(final Locale locale, final Collection<? extends ISubContactItem> parameters, Long code);

    boolean canApply(final String calculatorName);
}
