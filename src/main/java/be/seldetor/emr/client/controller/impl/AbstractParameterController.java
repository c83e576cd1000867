/*
 * Adds parameter-entry behaviour to sub-contact item controllers whose model is an
 * FXParameterGroup. It spreads a typed Katz string over the Katz sub-parameter entries, and it
 * recalculates a derived result value off the calling thread. A calculation gathers the group's
 * coded entries and patches the previous-height entry on clones. It then collects every result
 * enum value in the group and hands all of it, with the record language's locale, to the
 * ParameterCalculator. The last height after 18 is looked up once and cached in a field, so later
 * calculations on the same controller reuse it.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.service.ParameterGroupEntryService;
import be.seldetor.emr.client.utils.FXParametersUtility;
import be.seldetor.emr.client.utils.ParameterCalculator;
import be.seldetor.emr.client.utils.SubContactBehaviourHelper;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultEnumValue;
import be.seldetor.emr.common.lookup.calculations.impl.Katz;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXParameterGroup;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXResultValue;

import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractParameterController<T> extends SubContactItemAbstractControllerImpl<T, FXParameterGroup> {

    /**
     * Computes the text value of a derived parameter from the group's other entries; used only by
     * calculateForParameter.
     */
    private final ParameterCalculator parameterCalculator;
    /**
     * Checks Katz strings before they are split into sub-scores.
     */
    private final Katz katz;

    /**
     * Cache for getLastHeightAfter18; null means not looked up yet, so a lookup that yields null
     * is repeated on the next call.
     */
    private String lastHeightAfter18;

    public AbstractParameterController(final Injector injector, final LocalContext context, final Dialogs dialogs,
        final View view, final SubContactBehaviourHelper subContactBehaviourHelper, final ParameterCalculator parameterCalculator,
        final Katz katz) {
        super(injector, context, dialogs, view, subContactBehaviourHelper);
        this.parameterCalculator = parameterCalculator;
        this.katz = katz;
    }

    /**
     * If the KATZ value entered by the user is of the correct format, the sub values are determined in the corresponding
     * parameters. The order of appearance of the Katz codes in the new value corresponds with the order in which the sub
     * parameter codes have been provided in {@link ParametersUtility#KATZ_SUMMARY_CODES}.
     *
     * @param value The newly entered KATZ string value.
     */
    protected void handleKatzValueChange(final String value, final FXParameterGroup parameterGroup) {
        // Validation comes first because the loop reads one character per summary code and parses
        // it as a digit. An invalid string is ignored without touching any entry.
        if (katz.isValid(value)) {
            for (int index = 0; index < ParametersUtility.KATZ_SUMMARY_CODES.length; index++) {
                Long code = ParametersUtility.KATZ_SUMMARY_CODES[index];
                // The character at the same index as the code, e.g. for a value starting with 21
                // the first summary code gets sub-score 2 and the second gets 1.
                String subString = "" + value.toCharArray()[index];
                int subValue = Integer.parseInt(subString);
                FXParameterGroupEntry parameterGroupEntry = getEntryForCode(code, parameterGroup);
                // Only result-value entries are updated; a summary code with no entry in the group
                // is skipped.
                if (parameterGroupEntry != null && parameterGroupEntry.getEntry() != null
                    && (parameterGroupEntry.getEntry() instanceof FXResultValue)) {
                    FXResultValue resultValue = (FXResultValue) parameterGroupEntry.getEntry();
                    // The first enum value whose score equals the digit is chosen and its result
                    // enum code is stored as the entry's text value; if no score matches, the
                    // entry keeps its old value.
                    resultValue.getResultCode().getResultEnumValues().stream().filter(v -> v.getScore().equals(subValue)).findFirst()
                        .ifPresent(v -> resultValue.setValue(v.getResultEnumCode().toString()));
                }
            }
        }
    }

    protected void handleCalculateParameters(final FXParameterGroupEntry parameterGroupEntry) {
        // Only result values can receive a computed value; other entry types are ignored.
        if (parameterGroupEntry.getEntry() instanceof FXResultValue) {
            // Patient and language are read before the async call, so the background task uses
            // these captured values.
            FXPatient patient = getPatient();
            Language recordLanguage = getRecordLanguage();
            // The calculation runs through doAsync and the returned string then overwrites the
            // value of the same entry.
            doAsync(() -> calculateForParameter(patient, parameterGroupEntry, recordLanguage), value -> {
                ((FXResultValue) parameterGroupEntry.getEntry()).setValue(value);
            });
        }
    }

    private FXParameterGroupEntry getEntryForCode(final Long code, final FXParameterGroup parameterGroup) {
        // Returns an entry whose code equals the given code, or null when the group has none.
        return parameterGroup.getParameterGroupEntries().stream().filter(e -> Objects.equals(e.getEntry().getCode(), code)).findAny()
            .orElse(null);
    }

    private String calculateForParameter(final FXPatient patient, final FXParameterGroupEntry parameterGroupEntry,
        final Language recordLanguage) {
        // The calculator gets the entry to fill, the locale, the coded entries with the previous
        // height patched, the patient and the enum values of all entries in the group.
        return parameterCalculator.calculate(parameterGroupEntry, recordLanguage.getLocale(),
            getFilteredParametersForPreviousHeight(patient, parameterGroupEntry.getParameterGroup()), patient,
            getResultEnumValues(parameterGroupEntry.getParameterGroup()));
    }

    /**
     * Returns the entries of the group that have a code. When the group contains a previous height result value (code 3),
     * the entries are cloned and the previous height of the clones gets the value entered in the current screen or, when that
     * is empty, the last height after the age of 18 (see {@link #getLastHeightAfter18(FXPatient)}), or an empty value.
     */
    private List<FXParameterGroupEntry> getFilteredParametersForPreviousHeight(final FXPatient patient,
        final FXParameterGroup parameterGroup) {
        // Entries without a code are dropped before anything reaches the calculator.
        List<FXParameterGroupEntry> parameterGroupEntries = parameterGroup.getParameterGroupEntries().stream()
            .filter(pge -> pge.getEntry().getCode() != null).collect(Collectors.toList());

        // Searched on the full entry list; a code 3 entry that is not a result value does not
        // trigger cloning.
        Optional<FXParameterGroupEntry> heightParameterGroupEntryOptional = parameterGroup.getParameterGroupEntries().stream()
            .filter(
                parameterGroupEntry -> (parameterGroupEntry.getEntry() instanceof FXResultValue)
                    && (Objects.equals(parameterGroupEntry.getEntry().getCode(), Long.valueOf(3))))
            .findAny();

        if (heightParameterGroupEntryOptional.isPresent()) {
            FXResultValue resultValue = (FXResultValue) heightParameterGroupEntryOptional.get().getEntry();

            String lastHeightAfter18 = getLastHeightAfter18(patient);
            // The screen value wins. If the field holds 172, that is used even when an older adult
            // height exists. If the field is empty, the cached adult height is used, and if that
            // is empty too the clones get an empty string.
            String heightString = StringUtils.isNotEmpty(resultValue.getValue()) ? resultValue.getValue() :
                StringUtils.isNotEmpty(lastHeightAfter18) ? lastHeightAfter18 :
                    "";
            // The height is patched on clones, so the value used for the calculation is never
            // written into the entries of the group itself.
            List<FXParameterGroupEntry> parameterGroupEntryClones = parameterGroupEntries.stream()
                .filter(pge -> pge.getEntry().getCode() != null)
                .map(pge -> pge.clone()).collect(Collectors.toList());

            // Every clone with code 3 receives the chosen height string.
            parameterGroupEntryClones.stream()
                .filter(pge -> Objects.equals(pge.getEntry().getCode(), Long.valueOf(3)))
                .forEach(pge -> ((FXResultValue) pge.getEntry()).setValue(heightString));

            parameterGroupEntries = parameterGroupEntryClones;
        }
        return parameterGroupEntries;
    }

    private String getLastHeightAfter18(final FXPatient patient) {
        // The lookup fetches the most recent entries per result code through an injected
        // ParameterGroupEntryService, so it runs only while no value is cached.
        if (lastHeightAfter18 == null) {
            lastHeightAfter18 = FXParametersUtility
                .getLastHeightAfter18(patient, injector.getInstance(ParameterGroupEntryService.class)
                    .findMostRecentGroupedByResultCode(patient));
        }
        return lastHeightAfter18;
    }

    private List<ResultEnumValue> getResultEnumValues(final FXParameterGroup parameterGroup) {
        // Flattens the enum values of every entry's result code into one list. Entries with no
        // entry, result code or enum collection add nothing, so a group without such values yields
        // an empty list.
        return parameterGroup.getParameterGroupEntries().stream().flatMap(item -> {

            Collection<ResultEnumValue> result = new ArrayList<>();

            if (item.getEntry() != null && item.getEntry().getResultCode() != null
                    && item.getEntry().getResultCode().getResultEnumValues() != null) {
                result = item.getEntry().getResultCode().getResultEnumValues();
            }

            return result.stream();

        }).collect(Collectors.toList());
    }

}
