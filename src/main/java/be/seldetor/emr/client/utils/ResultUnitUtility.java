/*
 * Wraps a ResultUnit in a function that picks its French or Dutch description once a language is
 * supplied.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultUnit;

import java.util.function.Function;

/**
 * Utility for language dependent descriptions of {@link ResultUnit}s.
 */
public class ResultUnitUtility {

    /**
     * Bridges a {@link ResultUnit} to a {@link Language} independent function of a String description.
     * @param resultUnit the unit
     * @return A function that can transform a language enum value to an "externally visible" description.
     */
    public static Function<Language, String> getUnitDescription(final ResultUnit resultUnit){
        // The unit is captured, not read, here; a null unit only fails when the function is
        // applied. Any language other than FR yields the Dutch description.
        return language -> language == Language.FR ? resultUnit.getDescriptionFR() : resultUnit.getDescriptionNL();
    }

}
