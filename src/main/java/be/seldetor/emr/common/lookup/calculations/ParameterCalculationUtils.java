/*
 * Finds result values for given parameter codes in a patient's sub-contact items. Every lookup
 * goes through getResultEntry, which unwraps parameter-group and lab-result items and yields null
 * for any other type, so such items are never matched. Lookups by a single code take whichever
 * match the stream yields, while lookups by a list of codes take the match with the latest action
 * date.
 */
package be.seldetor.emr.common.lookup.calculations;

import be.seldetor.emr.dto.ILabResultEntry;
import be.seldetor.emr.dto.IParameterGroupEntry;
import be.seldetor.emr.dto.IResultEntry;
import be.seldetor.emr.dto.IResultValue;
import be.seldetor.emr.dto.ISubContactItem;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public final class ParameterCalculationUtils {

    /**
     * Returns the value of a match for the code, or an empty string when nothing matches or the
     * collection is empty. Entries for the code must be IResultValue, otherwise the cast throws
     * ClassCastException.
     */
    public static String getParameterValue(final Long code, final Collection<? extends ISubContactItem> parameters) {
        Optional<? extends ISubContactItem> foundItemOptional = parameters
                .stream()
                .filter(p -> {
                    IResultEntry resultEntry = getResultEntry(p);
                    return resultEntry != null && resultEntry.getCode().equals(code);
                }).findAny();

        return foundItemOptional.map(iSubContactItem -> ((IResultValue) getResultEntry(iSubContactItem)).getValue()).orElse("");
    }

    public static String getParameterValue(final List<Long> codes, final Collection<? extends ISubContactItem> parameters) {
        // The comparator is reversed, so min returns the item with the latest action date: of
        // items dated day 5 and day 9, the day-9 item wins. Action dates must be non-null for the
        // comparison.
        ISubContactItem foundItem = parameters
                .stream()
                .filter(p -> {
                    IResultEntry resultEntry = getResultEntry(p);
                    return resultEntry != null && codes.contains(resultEntry.getCode());
                }).min((a, b) -> b.getActionDate().compareTo(a.getActionDate())).orElse(null);

        if (foundItem == null) {
            return "";
        }

        return ((IResultValue) getResultEntry(foundItem)).getValue();
    }

    public static IResultEntry getResultEntry(final ISubContactItem subContactItem) {
        if (subContactItem instanceof IParameterGroupEntry) {
            return ((IParameterGroupEntry) subContactItem).getEntry();
        } else if (subContactItem instanceof ILabResultEntry) {
            return ((ILabResultEntry) subContactItem).getResultEntry();
        }
        return null;
    }


    /**
     * Uses the same single-code match as getParameterValue but returns the item itself via
     * findFirst, or null when no item carries the code.
     */
    public static ISubContactItem getParameter(final Long code, final Collection<? extends ISubContactItem> parameters) {
        return parameters
                .stream()
                .filter(p -> {
                    IResultEntry resultEntry = getResultEntry(p);
                    return resultEntry != null && resultEntry.getCode().equals(code);
                }).findFirst().orElse(null);
    }

    public static ISubContactItem getParameter(final List<Long> codes, final Collection<? extends ISubContactItem> parameters) {
        return parameters
                .stream()
                .filter(p -> {
                    IResultEntry resultEntry = getResultEntry(p);
                    return resultEntry != null && codes.contains(resultEntry.getCode());
                }).min((a, b) -> b.getActionDate().compareTo(a.getActionDate())).orElse(null);
    }

    /**
     * Throws IllegalArgumentException on the first item that is not a parameter-group entry, so
     * one foreign item rejects the whole collection.
     */
    public static Collection<IParameterGroupEntry> mapToCollectionOfIParameterGroupEntry(Collection<? extends ISubContactItem> parameters) {
        return parameters.stream().map(parameter -> {
            if (!(parameter instanceof IParameterGroupEntry)) {
                throw new IllegalArgumentException("Expected instance of IParameterGroupEntry, but was " + parameter.getClass());
            }
            return (IParameterGroupEntry) parameter;
        }).collect(Collectors.toList());
    }
}
