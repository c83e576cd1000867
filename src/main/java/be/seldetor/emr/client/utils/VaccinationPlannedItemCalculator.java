/*
 * Builds the next vaccination planned item, either from lookup plannings for the given indications
 * or by continuing previously stored planned items. Non-repeating lookup plannings become a sorted
 * scheme of PLANNED dose entries, padded with the default one, two and six month and one year
 * entries marked NOT_PRESENT. The shortest repeating planning turns the item into a recurrence.
 * The DB path first checks that all stored items agree, clones the first, records the current
 * dose, shifts the remaining dates, and falls back to the lookup path once no PLANNED entry is
 * left.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.service.LookupService;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;
import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.common.enums.medical.StatusSchemaEntry;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TitleCodeType;
import be.seldetor.emr.common.lookup.VaccinAdultPlanning;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;

@Singleton
public class VaccinationPlannedItemCalculator {
    /**
     * Orders entries by the declaration order of RecurrenceUnitType, then by ascending value.
     */
    private final static Comparator<FXPlannedItemSchemeEntry> schemeEntrySorter = Comparator
            .comparing(FXPlannedItemSchemeEntry::getRecurrenceUnit)
            .thenComparingInt(FXPlannedItemSchemeEntry::getRecurrenceValue);

    private final LookupService lookUpService;

    @Inject
    public VaccinationPlannedItemCalculator(final LookupService lookUpService) {
        this.lookUpService = lookUpService;
    }

    /**
     * Every entry date counts from baseDate. For example, non-repeating plannings of one and six
     * months plus a repeating planning give 1M and 6M entries as PLANNED, 2M and 1Y as
     * NOT_PRESENT, and a recurrence taken from the repeating planning.
     */
    public FXPlannedItem calculatePlannedItemFromLookup(final Date baseDate, final List<String> indications) {
        FXPlannedItem plannedItem = emptyPlannedItem(baseDate);

        if (CollectionUtils.isNotEmpty(indications)) {
            List<VaccinAdultPlanning> plannings = lookUpService.findAllAdultPlanningForIndications(indications);
            // Among repeating plannings the one with the fewest months wins, e.g. 12 beats 120. It
            // supplies the recurrence values and the item's title code.
            VaccinAdultPlanning foundRecurringPlanning = plannings.stream()
                    .filter(VaccinAdultPlanning::isRepeat)
                    .min(Comparator.comparingInt(VaccinAdultPlanning::getAmountInMonths)).orElse(null);

            // Runs before the recurrence block, so the scheme entries count from baseDate. A
            // recurrence found afterwards overrides the SCHEMA type set here but keeps the
            // entries.
            createPlannedItemSchemeEntries(plannedItem, plannings);

            if (foundRecurringPlanning != null) {
                plannedItem.setRecurrenceType(RecurrenceType.RECURRENCE);
                plannedItem.setRecurrenceValue(foundRecurringPlanning.getAmount());
                plannedItem.setRecurrenceUnit(foundRecurringPlanning.getRecurrenceUnitType());

                plannedItem.setTitleCode(foundRecurringPlanning.getVaccinIndication().getCode());
                plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
                // The item's action date still equals baseDate here, so the result is baseDate
                // plus the recurring amount in its unit.
                plannedItem.setActionDate(calculateDate(foundRecurringPlanning.getRecurrenceUnitType(),
                        foundRecurringPlanning.getAmount(), plannedItem.getActionDate()));
            }
        } else { // generate base scheme
            // Without indications the four default entries are attached, but the type stays NONE.
            plannedItem.setRepetitionSchemeEntries(buildBaseScheme(baseDate));
        }

        // NONE means there is no lookup entry and no recurrence, or there were no indications, so
        // the item carries only its scheme and no date.
        if (plannedItem.getRecurrenceType() == RecurrenceType.NONE) {
            plannedItem.setActionDate(null);
        }

        return plannedItem;
    }

    /**
     * Returns null when the stored items disagree or an indication has no item. With either list
     * empty it returns the default scheme with no action date, as the lookup path does without
     * indications.
     */
    public FXPlannedItem calculatePlannedItemFromDB(final Date baseDate, final List<String> indications,
                                                    final List<FXPlannedItem> plannedItems) {
        if (CollectionUtils.isNotEmpty(plannedItems) && CollectionUtils.isNotEmpty(indications)) {
            if (verifyPlannedItems(plannedItems) && plannedItemPresentForEveryIndication(plannedItems, indications)) {
                // All stored items were just shown to be equivalent, so the first stands for all;
                // clearing the id lets it be saved as a new item.
                FXPlannedItem newPlannedItem = plannedItems.get(0).clone();
                newPlannedItem.setId(null);

                // Rescheduling must come before the completion test, because marking the dose done
                // here may consume the last PLANNED entry.
                rescheduleDates(newPlannedItem, baseDate);

                if (newPlannedItem.getRecurrenceType() == RecurrenceType.SCHEMA
                        && isRepetitionSchemeCompleted(newPlannedItem)) { // if repetition scheme is completed
                    FXPlannedItem lookupPlannedItem = calculatePlannedItemFromLookup(baseDate, indications);
                    // When the scheme is completed and the lookup yields a recurrence, that item
                    // is returned with its scheme emptied, so only repeat dosing remains.
                    if (lookupPlannedItem.getRecurrenceType() == RecurrenceType.RECURRENCE) { // Recurrence from lookups
                        lookupPlannedItem.setRepetitionSchemeEntries(new ArrayList<>());
                        return lookupPlannedItem;
                    } else {
                        // Otherwise nothing further is planned: the clone becomes a NONE item
                        // dated at baseDate with no scheme.
                        newPlannedItem.setRecurrenceType(RecurrenceType.NONE);
                        newPlannedItem.setRepetitionSchemeEntries(new ArrayList<>());
                        newPlannedItem.setActionDate(baseDate);
                    }
                }
                return newPlannedItem;
            } else {
                return null; // don't plan anything
            }
        } else { // create scheme of base entry
            FXPlannedItem plannedItem = emptyPlannedItem(baseDate);
            plannedItem.setActionDate(null);
            plannedItem.setRepetitionSchemeEntries(buildBaseScheme(baseDate));
            return plannedItem;
        }
    }

    /**
     * A patient counts as adult when DateTimeUtils.getAge of the birth date is at least 18. A null
     * patient, person or birth date yields false.
     */
    public boolean isUseAdultVaccinationFunctionality(final FXPatient patient) {
        return Optional.ofNullable(patient)
                .map(FXPatient::getPerson)
                .map(FXPerson::getBirthDate)
                .map(DateTimeUtils::getAge)
                .map(age -> age >= 18)
                .orElse(false);
    }

    /**
     * Every indication must equal the title code of at least one item, and extra items with other
     * codes are allowed. Because StringUtils.equals is null-safe, a null indication matches only
     * an item with a null title code.
     */
    private boolean plannedItemPresentForEveryIndication(final List<FXPlannedItem> plannedItems, final List<String> indications) {
        for (String indication : indications) {
            boolean nonMatchFound = plannedItems.stream().noneMatch(plannedItem -> StringUtils.equals(indication, plannedItem.getTitleCode()));
            if (nonMatchFound) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for a non-empty scheme in which no entry is PLANNED; COMPLETED and NOT_PRESENT
     * both count as done. An empty or null scheme is never completed.
     */
    private boolean isRepetitionSchemeCompleted(final FXPlannedItem newPlannedItem) {
        if (CollectionUtils.isNotEmpty(newPlannedItem.getRepetitionSchemeEntries())) {
            return newPlannedItem.getRepetitionSchemeEntries().stream()
                    .allMatch(entry -> entry.getStatus() != StatusSchemaEntry.PLANNED);
        }
        return false;
    }

    /**
     * Items of type NONE come back with their dates unchanged.
     */
    private void rescheduleDates(final FXPlannedItem newPlannedItem, final Date actionDate) {
        if (newPlannedItem.getRecurrenceType() == RecurrenceType.RECURRENCE) {
            scheduleRecurrent(newPlannedItem, actionDate);
        } else if (newPlannedItem.getRecurrenceType() == RecurrenceType.SCHEMA) {
            // This step must come first. The dose just given is marked COMPLETED, so it is not
            // shifted and the following PLANNED entry becomes the new action date.
            markNextPlannedAsCompleted(newPlannedItem, actionDate);
            scheduleRepetitionScheme(newPlannedItem, actionDate);
        }
    }

    private void scheduleRepetitionScheme(final FXPlannedItem newPlannedItem, final Date actionDate) {
        // The delta is the day difference between the new dose date and the planned date of the
        // entry just completed. Adding it to every still-PLANNED entry keeps their spacing to one another.
        Date dueDate = newPlannedItem.getActionDate();
        for (FXPlannedItemSchemeEntry schemeEntry : newPlannedItem.getRepetitionSchemeEntries()) {
            if (schemeEntry.getStatus() == StatusSchemaEntry.COMPLETED) {
                dueDate = schemeEntry.getActionDate();
            }
        }
        int delta = (int) DateTimeUtils.differenceInDays(actionDate, dueDate);
        Date newActionDate = null;
        for (FXPlannedItemSchemeEntry schemeEntry : newPlannedItem.getRepetitionSchemeEntries()) {
            if (schemeEntry.getStatus() == StatusSchemaEntry.PLANNED) {
                Date newDate = DateTimeUtils.addDayToDate(schemeEntry.getActionDate(), delta);
                schemeEntry.setActionDate(newDate);
                // Entries are walked in list order, and the first PLANNED one dates the item; if
                // none remain, the action date becomes null.
                if (newActionDate == null) {
                    newActionDate = newDate;
                }
            }
        }
        newPlannedItem.setActionDate(newActionDate);
    }

    /**
     * Only the first PLANNED entry in list order is completed, dated at actionDate with a day
     * mask. If no entry is PLANNED, nothing changes.
     */
    private void markNextPlannedAsCompleted(final FXPlannedItem newPlannedItem, final Date actionDate) {
        newPlannedItem.getRepetitionSchemeEntries().stream()
                .filter(schemeEntry -> schemeEntry.getStatus() == StatusSchemaEntry.PLANNED)
                .findFirst()
                .ifPresent(entry -> {
                    entry.setCompletionDate(actionDate);
                    entry.setCompletionDateMask(DateMaskEnum.DDMMYYYY);
                    entry.setStatus(StatusSchemaEntry.COMPLETED);
                });
    }

    /**
     * The next date counts from the new dose date, not from the previous action date; e.g. value 1
     * with YEAR gives one year after actionDate. A null unit makes the switch throw
     * NullPointerException, and unlisted units throw IllegalStateException.
     */
    private void scheduleRecurrent(final FXPlannedItem newPlannedItem, final Date actionDate) {
        Date newActionDate = actionDate;
        switch (newPlannedItem.getRecurrenceUnit()) {
            case DAY -> newActionDate = DateTimeUtils.addDayToDate(newActionDate, newPlannedItem.getRecurrenceValue());
            case WEEK -> newActionDate = DateTimeUtils.addWeekToDate(newActionDate, newPlannedItem.getRecurrenceValue());
            case MONTH ->
                    newActionDate = DateTimeUtils.addMonthToDate(newActionDate, newPlannedItem.getRecurrenceValue());
            case YEAR -> newActionDate = DateTimeUtils.addYearToDate(newActionDate, newPlannedItem.getRecurrenceValue());
            default ->
                    throw new IllegalStateException("Unknown recurrence unit: " + newPlannedItem.getRecurrenceUnit());
        }
        newPlannedItem.setActionDate(newActionDate);
    }

    /**
     * Each item must agree with the first on unit, value, action day, recurrence type and scheme
     * entries, and a unit without a value is rejected. The first item is compared with itself.
     * DateUtils.isSameDay throws IllegalArgumentException when an action date is null.
     */
    private boolean verifyPlannedItems(final List<FXPlannedItem> plannedItems) {
        if (CollectionUtils.isNotEmpty(plannedItems)) {
            FXPlannedItem baseItem = plannedItems.get(0);
            for (FXPlannedItem plannedItem : plannedItems) {
                if (plannedItem.getRecurrenceUnit() != null && plannedItem.getRecurrenceValue() == null) {
                    return false;
                }
                if (plannedItem.getRecurrenceUnit() != baseItem.getRecurrenceUnit()) {
                    return false;
                }
                if (!Objects.equals(plannedItem.getRecurrenceValue(), baseItem.getRecurrenceValue())) {
                    return false;
                }
                if (!DateUtils.isSameDay(plannedItem.getActionDate(), baseItem.getActionDate())) {
                    return false;
                }
                if (plannedItem.getRecurrenceType() != baseItem.getRecurrenceType()) {
                    return false;
                }
                if (!repetitionSchemeEntriesMatch(plannedItem.getRepetitionSchemeEntries(), baseItem.getRepetitionSchemeEntries())) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The comparison is positional, so the same entries in another order do not match. Both lists
     * are expected to be non-null.
     */
    private boolean repetitionSchemeEntriesMatch(final List<FXPlannedItemSchemeEntry> entries,
                                                 final List<FXPlannedItemSchemeEntry> baseEntries) {
        if (entries.size() != baseEntries.size()) {
            return false;
        }

        for (int i = 0; i < entries.size(); i++) {
            if (!matchSchemeEntry(entries.get(i), baseEntries.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Action and completion dates are ignored; only unit, value and status must agree.
     */
    private boolean matchSchemeEntry(final FXPlannedItemSchemeEntry entry, final FXPlannedItemSchemeEntry baseEntry) {
        return baseEntry.getRecurrenceUnit() == entry.getRecurrenceUnit() &&
                Objects.equals(baseEntry.getRecurrenceValue(), entry.getRecurrenceValue()) &&
                baseEntry.getStatus() == entry.getStatus();
    }

    /**
     * schemeActionDate is still the baseDate set by emptyPlannedItem. Without non-repeating
     * plannings the default scheme is attached and the type stays NONE.
     */
    private void createPlannedItemSchemeEntries(final FXPlannedItem plannedItem, final List<VaccinAdultPlanning> plannings) {
        Date schemeActionDate = plannedItem.getActionDate();
        List<FXPlannedItemSchemeEntry> schemeEntries = createEntriesFromLookup(schemeActionDate, plannings);

        if (CollectionUtils.isNotEmpty(schemeEntries)) {
            addMissingDefaultSchemes(plannedItem.getActionDate(), schemeEntries);

            plannedItem.setRecurrenceType(RecurrenceType.SCHEMA);
            // Sorting after padding places the NOT_PRESENT defaults among the lookup entries
            // instead of at the end.
            schemeEntries.sort(schemeEntrySorter);

            plannedItem.setRepetitionSchemeEntries(schemeEntries);
        } else {
            plannedItem.setRepetitionSchemeEntries(buildBaseScheme(schemeActionDate));
        }
    }

    private List<FXPlannedItemSchemeEntry> createEntriesFromLookup(final Date schemeActionDate,
                                                                   final List<VaccinAdultPlanning> plannings) {
        List<FXPlannedItemSchemeEntry> plannedItemSchemeEntryList = new ArrayList<>();
        // Repeating plannings are excluded here because they drive the recurrence. distinct on the
        // (unit, amount) pair merges several indications that need the same interval into one
        // entry. Units other than MONTH or YEAR make calculateDate throw.
        plannings
                .stream()
                .filter(Predicate.not(VaccinAdultPlanning::isRepeat))
                .map(vaccinAdultPlanning -> new ImmutablePair<>(vaccinAdultPlanning.getRecurrenceUnitType(), vaccinAdultPlanning.getAmount()))
                .distinct()
                .forEach(pair -> {
                    FXPlannedItemSchemeEntry entry = buildSchemeEntry(schemeActionDate, pair.getKey(), pair.getValue());
                    entry.setStatus(StatusSchemaEntry.PLANNED);
                    entry.setActionDate(calculateDate(pair.getKey(), pair.getValue(), schemeActionDate));
                    plannedItemSchemeEntryList.add(entry);
                });
        return plannedItemSchemeEntryList;
    }

    /**
     * A default entry is added only when no entry has the same unit and value. Marking it
     * NOT_PRESENT keeps it out of the pending doses that completion and rescheduling look for.
     */
    private void addMissingDefaultSchemes(final Date baseDate, final List<FXPlannedItemSchemeEntry> schemeEntries) {
        List<FXPlannedItemSchemeEntry> baseEntries = buildBaseScheme(baseDate);
        baseEntries
                .forEach(baseEntry -> {
                    boolean notYetPresent = schemeEntries
                            .stream()
                            .noneMatch(entry ->
                                    entry.getRecurrenceUnit() == baseEntry.getRecurrenceUnit() &&
                                            Objects.equals(entry.getRecurrenceValue(), baseEntry.getRecurrenceValue()));

                    if (notYetPresent) {
                        baseEntry.setStatus(StatusSchemaEntry.NOT_PRESENT);
                        schemeEntries.add(baseEntry);
                    }
                });
    }

    /**
     * Four PLANNED entries, in this order, at one, two and six months and one year after baseDate.
     */
    private List<FXPlannedItemSchemeEntry> buildBaseScheme(final Date baseDate) {
        List<FXPlannedItemSchemeEntry> baseSchemeEntries = new ArrayList<>();
        baseSchemeEntries.add(buildSchemeEntry(baseDate, RecurrenceUnitType.MONTH, 1));
        baseSchemeEntries.add(buildSchemeEntry(baseDate, RecurrenceUnitType.MONTH, 2));
        baseSchemeEntries.add(buildSchemeEntry(baseDate, RecurrenceUnitType.MONTH, 6));
        baseSchemeEntries.add(buildSchemeEntry(baseDate, RecurrenceUnitType.YEAR, 1));
        return baseSchemeEntries;
    }

    /**
     * Defaults for every new item: dated at baseDate with a day mask, ACTIVE, lifecycle PLANNED
     * and recurrence NONE; callers then overwrite the type and date as needed.
     */
    private FXPlannedItem emptyPlannedItem(final Date baseDate) {
        FXPlannedItem plannedItem = new FXPlannedItem();
        plannedItem.setActionDate(baseDate);
        plannedItem.setActionDateMask(DateMaskEnum.DDMMYYYY);
        plannedItem.setTitleCodeType(TitleCodeType.INDICATION);
        plannedItem.setStatus(StatusType.ACTIVE);
        plannedItem.setStatusLifecycle(StatusLifecycleType.PLANNED);
        plannedItem.setRecurrenceType(RecurrenceType.NONE);
        return plannedItem;
    }

    /**
     * The entry's date is its own offset added to baseDate, and the entry starts as PLANNED.
     */
    private FXPlannedItemSchemeEntry buildSchemeEntry(final Date baseDate, final RecurrenceUnitType recurrenceUnitType, final int recurrenceValue) {
        FXPlannedItemSchemeEntry entry = new FXPlannedItemSchemeEntry();
        entry.setActionDate(calculateDate(recurrenceUnitType, recurrenceValue, baseDate));
        entry.setActionDateMask(DateMaskEnum.DDMMYYYY);
        entry.setStatus(StatusSchemaEntry.PLANNED);
        entry.setRecurrenceUnit(recurrenceUnitType);
        entry.setRecurrenceValue(recurrenceValue);
        return entry;
    }

    /**
     * Only MONTH and YEAR are handled here, unlike scheduleRecurrent, which also takes DAY and
     * WEEK; any other unit throws IllegalArgumentException.
     */
    private Date calculateDate(final RecurrenceUnitType recurrenceUnitType, final int amount, final Date baseDate) {
        switch (recurrenceUnitType) {
            case MONTH:
                return DateTimeUtils.addMonthToDate(baseDate, amount);
            case YEAR:
                return DateTimeUtils.addYearToDate(baseDate, amount);
            default:
                throw new IllegalArgumentException("RecurrenceUnitType [%s] is not supported".formatted(recurrenceUnitType));
        }
    }
}
