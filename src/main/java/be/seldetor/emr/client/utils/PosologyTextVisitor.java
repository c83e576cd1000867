/*
 * Renders a medication posology as patient-readable text by visiting free-text, coded,
 * period-entry and regime-entry posologies. Every visit method appends to one shared text buffer
 * and returns null, so the result is read afterwards through getText. visitCodedPosology either
 * sends the first entry back into this visitor after giving it its parent posology, which the
 * period and regime visits depend on, or takes the phasing route for multi-entry day-number
 * schedules. Moments of intake are grouped by dosage, sorted and rendered as "count x dosage unit
 * (moments)" lines, and free-text and coded output end with an optional period suffix.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.DayPeriodType;
import be.seldetor.emr.common.enums.medical.WeekDayType;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.ICodedPosology;
import be.seldetor.emr.dto.ICodedPosologyPeriodEntry;
import be.seldetor.emr.dto.ICodedPosologyRegimeEntry;
import be.seldetor.emr.dto.IFreeTextPosology;
import be.seldetor.emr.dto.IPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosology;
import be.seldetor.emr.dto.javafx.FXCodedPosologyEntry;
import be.seldetor.emr.dto.javafx.FXCodedPosologyPeriodEntry;
import be.seldetor.emr.dto.javafx.FXCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXDateCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXDayNumberCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.javafx.FXMomentOfIntake;
import be.seldetor.emr.dto.javafx.FXWeekdayCodedPosologyRegimeEntry;
import be.seldetor.emr.dto.util.Visitor;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.CollectionUtils;

import static org.apache.commons.lang3.StringUtils.defaultIfEmpty;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.strip;

public class PosologyTextVisitor extends Visitor<StringBuilder> {

    /**
     * Period unit codes that getPeriodValue matches exactly; any other non-blank code makes it
     * throw IllegalArgumentException.
     */
    private static final String days = "days";
    private static final String weeks = "weeks";
    private static final String months = "months";
    private static final String years = "years";
    /**
     * Separator between an intake count and its dosage, as in "2 x 0,25".
     */
    private static final String _x_ = " x ";


    /**
     * May be null; both getI18NMessage overloads then use I18NUtility's lookup without a language.
     */
    private final Language language;
    private final DecimalFormat dosageFormat;

    /**
     * Never cleared, so visiting a second posology with the same instance appends to the first
     * one's text.
     */
    private final StringBuilder text = new StringBuilder();

    public PosologyTextVisitor(final Language language) {
        this.language = language;
        // Formats with a comma decimal separator and at most two fraction digits, dropping
        // trailing zeros: 0.25 gives "0,25", 1.50 gives "1,5", 2 gives "2" and 0.333 gives "0,33".
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        this.dosageFormat = new DecimalFormat("0.##", decimalFormatSymbols);
    }


    /**
     * True only when both values are present and strictly positive; zero intakes or a zero dosage
     * fail.
     */
    private static boolean hasValidIntakesDosage(final Integer nbOfIntakes, final BigDecimal dosage) {
        return nbOfIntakes != null && nbOfIntakes > 0 && dosage != null && dosage.compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Decides whether the entry fits one "count x dosage" line: a valid count and dosage, and
     * either no moments or exactly one moment per intake, all at that dosage. Example: 2 intakes
     * of 0.5 with morning and evening moments both at 0.5 pass; the same with the evening moment
     * at 1 fails, and the entry is grouped instead.
     */
    private static boolean useSimplifiedPosology(final Integer nbOfIntakes, final BigDecimal dosage, final List<FXMomentOfIntake> moments) {
        if (!hasValidIntakesDosage(nbOfIntakes, dosage)) {
            return false;
        }
        if (CollectionUtils.isEmpty(moments)) {
            return true;
        }
        if (moments.size() != nbOfIntakes) {
            return false;
        }
        for (FXMomentOfIntake moment : moments) {
            // BigDecimal.equals also compares scale, so a moment dosage of 0.50 does not match an
            // entry dosage of 0.5.
            if (!dosage.equals(moment.getMaxDosage())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Groups usable moments by max dosage; the LinkedHashMap keeps the first-seen order of
     * dosages, so output lines follow the order of the moments list, and each group is then
     * sorted.
     */
    private static Map<BigDecimal, List<FXMomentOfIntake>> groupMomentsDataByDosage(final List<FXMomentOfIntake> dataList) {

        Map<BigDecimal, List<FXMomentOfIntake>> map = new LinkedHashMap<>();
        for (FXMomentOfIntake data : dataList) {
            // Moments with no dosage or a non-positive one, or with neither a day period nor a
            // real time, are dropped, so they are neither counted nor labelled.
            if ((data.getMaxDosage() == null)
                    || (data.getMaxDosage().compareTo(BigDecimal.ZERO) <= 0)
                    || (data.getDayPeriod() == null && data.getRealTime() == null)) {
                continue;
            }
            // Keys use BigDecimal equality, so 1 and 1.0 form separate groups.
            List<FXMomentOfIntake> list = map.computeIfAbsent(data.getMaxDosage(), k -> new ArrayList<>());
            list.add(data);
        }
        for (List<FXMomentOfIntake> list : map.values()) {
            sortMomentOfIntakes(list);
        }

        return map;
    }

    /**
     * Sorts in place: two day periods compare by their posology sort order and two real times
     * chronologically; any other pair returns 1, which puts the first argument after the second.
     */
    private static void sortMomentOfIntakes(final List<FXMomentOfIntake> list) {
        // order by posologySortOrder, or by real time
        list.sort(new Comparator<>() {
            @Override
            public int compare(final FXMomentOfIntake o1, final FXMomentOfIntake o2) {
                DayPeriodType o1DayPeriod = o1.getDayPeriod();
                DayPeriodType o2DayPeriod = o2.getDayPeriod();
                if (o1DayPeriod != null && o2DayPeriod != null) {
                    return Integer.compare(o1DayPeriod.getPosologySortOrder(), o2DayPeriod.getPosologySortOrder());
                } else if (o1.getRealTime() != null && o2.getRealTime() != null) {
                    return o1.getRealTime().compareTo(o2.getRealTime());
                }
                return 1;
            }
        });
    }


    /**
     * Output is the periodicity description, then the free text (null content counts as empty),
     * then the optional period suffix.
     */
    @Override
    public StringBuilder visitFreeTextPosology(final IFreeTextPosology freeTextPosology) {
        Periodicity periodicity = freeTextPosology.getPeriodicity();
        if (periodicity != null) {
            text.append(periodicity.getPatientDescription(language)).append(" ");
        }
        text.append(defaultIfEmpty(freeTextPosology.getContent(), ""));
        addPeriodToPosologyText(freeTextPosology);
        return null;
    }


    @Override
    public StringBuilder visitCodedPosology(final ICodedPosology codedPosology) {
        List<FXCodedPosologyEntry> entries = ((FXCodedPosology) codedPosology).getEntries();
        if (entries.size() > 0) {
            // Several entries that start with a day-number regime are rendered as a phasing
            // schedule. Otherwise only the first entry is visited, and a regime entry then gathers
            // its sibling entries itself.
            if (codedPosology.getEntries().size() > 1 && codedPosology.getEntries().get(0) instanceof FXDayNumberCodedPosologyRegimeEntry) {
                addPhasingPosologyText(entries);
            } else {
                FXCodedPosologyEntry entry = entries.get(0);
                // The back-reference must be set before accept, because the period visit reads the
                // periodicity through it and the regime visit reads all sibling entries through
                // it.
                entry.setPosology((FXCodedPosology) codedPosology);
                entry.accept(this);
            }
        }
        // Runs even when there are no entries, so an empty coded posology can still produce just
        // the period suffix.
        addPeriodToPosologyText(codedPosology);
        return null;
    }


    @Override
    public StringBuilder visitCodedPosologyPeriodEntry(final ICodedPosologyPeriodEntry codedPosologyPeriodEntry) {
        final FXCodedPosologyPeriodEntry periodEntry = (FXCodedPosologyPeriodEntry) codedPosologyPeriodEntry;
        final FXCodedPosology codedPosology = periodEntry.getPosology();
        // Without a parent posology nothing is appended for this entry.
        if (codedPosology != null) {
            final Integer nbOfIntakes = periodEntry.getNbOfIntakes();
            final BigDecimal dosage = periodEntry.getDosage();
            final String administrationUnitDescription = getAdministrationUnitDescription(periodEntry);
            // Simplified form, e.g. "2 x 0,5 <unit> <periodicity> (<morning>, <evening>)", where
            // each part after the dosage is omitted when absent.
            if (useSimplifiedPosology(nbOfIntakes, dosage, periodEntry.getMomentsOfIntake())) {
                text.append(nbOfIntakes)
                        .append(_x_).append(dosageFormat.format(dosage));
                if (isNotBlank(administrationUnitDescription)) {
                    text.append(" ").append(administrationUnitDescription);
                }
                Periodicity periodicity = codedPosology.getPeriodicity();
                if (periodicity != null) {
                    text.append(" ").append(periodicity.getPatientDescription(language));
                }
                if (CollectionUtils.isNotEmpty(periodEntry.getMomentsOfIntake())) {
                    // Sorting a copy leaves the entry's own moments list in its stored order.
                    List<FXMomentOfIntake> momentsOfIntake = new ArrayList<>(periodEntry.getMomentsOfIntake());
                    sortMomentOfIntakes(momentsOfIntake);
                    text.append(" ").append(buildMomentOfIntakeString(momentsOfIntake));
                }
            } else {
                // Je groupe les moments of intake en fonction de leur dosage et st dayPeriod
                // cela m'aidera à renvoyer les phrases du tyoe 2 x 0,25 mg (MATIN, SOIR) et 1 X 1,5 mg (NUIT)
                Map<BigDecimal, List<FXMomentOfIntake>> dosageMap = groupMomentsDataByDosage(periodEntry.getMomentsOfIntake());
                // Each dosage group gets its own line, with the group size as the count: moments
                // at 0.25 morning, 0.25 evening and 1.5 night give a "2 x 0,25 ..." line and a "1
                // x 1,5 ..." line.
                for (Entry<BigDecimal, List<FXMomentOfIntake>> mapEntry : dosageMap.entrySet()) {
                    String momentsOfIntake = buildMomentOfIntakeString(mapEntry.getValue());
                    text.append("\n").append(mapEntry.getValue().size())
                            .append(_x_).append(dosageFormat.format(mapEntry.getKey()));
                    if (isNotBlank(administrationUnitDescription)) {
                        text.append(" ").append(administrationUnitDescription);
                    }
                    Periodicity periodicity = codedPosology.getPeriodicity();
                    if (periodicity != null) {
                        text.append(" ").append(periodicity.getPatientDescription(language));
                    }
                    text.append(" ").append(momentsOfIntake);
                }
            }
        }

        return null;
    }

    @Override
    public StringBuilder visitCodedPosologyRegimeEntry(final ICodedPosologyRegimeEntry codedPosologyRegimeEntry) {

        // Collects every regime entry of the parent posology, not only the visited one, so the
        // whole regime is rendered in one call.
        List<FXCodedPosologyEntry> regimeEntries = new ArrayList<>();
        for (FXCodedPosologyEntry entry : ((FXCodedPosologyRegimeEntry) codedPosologyRegimeEntry).getPosology().getEntries()) {
            if (entry instanceof FXCodedPosologyRegimeEntry) {
                regimeEntries.add(entry);
            }
        }
        text.append(getRegimePosologyText(regimeEntries));

        return null;
    }

    /* Public methods */

    public String buildMomentOfIntakeString(final List<FXMomentOfIntake> momentOfIntakes) {
        // Joins each moment's label inside parentheses, preferring the real time formatted as
        // HH:mm over the translated day period; moments with neither are skipped. The length
        // checks test whether anything follows the opening parenthesis, so commas fall only
        // between labels and "()" becomes an empty string.
        StringBuilder momentOfIntake = new StringBuilder("(");
        for (FXMomentOfIntake fxMomentOfIntake : momentOfIntakes) {
            if (fxMomentOfIntake.getRealTime() != null) {
                if (momentOfIntake.length() > 1) {
                    momentOfIntake.append(", ");
                }
                momentOfIntake.append(DateTimeUtils.formatDate(fxMomentOfIntake.getRealTime(), "HH:mm"));
            } else if (fxMomentOfIntake.getDayPeriod() != null) {
                if (momentOfIntake.length() > 1) {
                    momentOfIntake.append(", ");
                }
                momentOfIntake.append(getI18NMessage(fxMomentOfIntake.getDayPeriod()));
            }
        }
        momentOfIntake.append(")");
        return momentOfIntake.length() == 2 ? "" : momentOfIntake.toString();
    }

    public String getText() {
        // Stripping removes the leading and trailing line breaks that grouped and regime lines
        // begin or end with.
        return strip(text.toString());
    }

    /* Private methods */

    private void addPeriodToPosologyText(final IPosology posology) {
        // Adds " <during> N <unit>" when a period number is set and not numerically zero; e.g. 10
        // with unit "days" appends the translated word for during, then "10", then the translated
        // word for days.
        if (posology.getPeriodNumber() != null && posology.getPeriodNumber().compareTo(BigDecimal.ZERO) != 0) {
            text.append(" ").append(getI18NMessage("Medical.prescription.during")).append(" ")
                    .append(dosageFormat.format(posology.getPeriodNumber())).append(" ")
                    .append(getPeriodValue(posology.getPeriodUnit()));
        }
    }

    private String getAdministrationUnitDescription(final FXCodedPosologyEntry codedPosologyEntry) {
        AdministrationUnit administrationUnit = codedPosologyEntry.getAdministrationUnit();
        // Null when no unit is set; callers then leave the unit out through their isNotBlank
        // checks.
        return administrationUnit != null ? administrationUnit.getPatientDescription(language) : null;
    }

    private void addPhasingPosologyText(final List<FXCodedPosologyEntry> entries) {
        // Sorts before grouping; each group's key is passed to buildRegimeString, where it
        // replaces the day number in the block header.
        FXMedicationUtility.sortCodedPosologyEntries(entries);
        Map<String, FXCodedPosologyRegimeEntry> map = FXMedicationUtility.getUniquePhasingEntriesGroup(entries);
        for (Entry<String, FXCodedPosologyRegimeEntry> entry : map.entrySet()) {
            String posologyEntryStr = buildRegimeString(entry.getValue(), entry.getKey());
            text.append("\n").append(posologyEntryStr);
        }
    }

    private String getRegimePosologyText(final List<FXCodedPosologyEntry> entries) {
        StringBuilder posologyStr = new StringBuilder();
        FXMedicationUtility.sortCodedPosologyEntries(entries);
        // The periodicity header comes from the posology of the first sorted entry, so the list
        // must not be empty.
        FXCodedPosologyRegimeEntry firstRegimeEntry = (FXCodedPosologyRegimeEntry) entries.get(0);
        Periodicity periodicity = firstRegimeEntry.getPosology().getPeriodicity();
        if (periodicity != null) {
            posologyStr.append("\n").append(periodicity.getPatientDescription(language)).append(" :");
        }
        for (FXCodedPosologyEntry regimeEntry : entries) {
            // A null day string makes day-number entries show their own day number.
            String posologyEntryStr = buildRegimeString(regimeEntry, null);
            posologyStr.append("\n").append(posologyEntryStr);
        }
        return posologyStr.toString();
    }

    /**
     * Builds one regime block: a header line naming the day (its number or the given day string),
     * the weekday, or the date formatted with its mask, then one "count x dosage unit (moments)"
     * line per dosage group, each ending with a line break.
     */
    private String buildRegimeString(final FXCodedPosologyEntry regimeEntry, String dayString) {
        StringBuilder posologyStr = new StringBuilder();
        FXCodedPosologyRegimeEntry codedRegime = (FXCodedPosologyRegimeEntry) regimeEntry;
        List<FXMomentOfIntake> regimeMomentOfIntakes = regimeEntry.getMomentsOfIntake();
        if (codedRegime instanceof FXDayNumberCodedPosologyRegimeEntry dayRegime) {
            String dayNumber = getI18NMessage("Medical.Medication.posology.popup.day") + " " + (dayString != null ? dayString : dayRegime.getDayNumber());
            posologyStr.append(dayNumber).append("\n");
        } else if (codedRegime instanceof FXWeekdayCodedPosologyRegimeEntry weekDayRegime) {
            WeekDayType weekDay = weekDayRegime.getWeekday();
            posologyStr.append(getI18NMessage(weekDay)).append("\n");
        } else if (codedRegime instanceof FXDateCodedPosologyRegimeEntry dateRegime) {
            String date = DateTimeUtils.toEuropeanDate(dateRegime.getDateOfIntake(), dateRegime.getDateOfIntakeMask());
            posologyStr.append(date).append("\n");
        }
        Map<BigDecimal, List<FXMomentOfIntake>> dosageMap = groupMomentsDataByDosage(regimeMomentOfIntakes);
        String administrationUnitDescription = getAdministrationUnitDescription(regimeEntry);
        for (Entry<BigDecimal, List<FXMomentOfIntake>> mapEntry : dosageMap.entrySet()) {
            String momentsOfIntake = buildMomentOfIntakeString(mapEntry.getValue());
            posologyStr.append(mapEntry.getValue().size()).append(_x_).append(dosageFormat.format(mapEntry.getKey())).append(" ");
            if (isNotBlank(administrationUnitDescription)) {
                posologyStr.append(administrationUnitDescription).append(" ");
            }
            posologyStr.append(momentsOfIntake).append("\n");
        }

        return posologyStr.toString();
    }

    /**
     * Maps a period unit code to its translated word; a blank code gives an empty string and an
     * unknown code throws.
     */
    private String getPeriodValue(final String periodCode) {
        if (isNotBlank(periodCode)) {
            final String periodValue;
            switch (periodCode) {
                case days -> periodValue = getI18NMessage("medication.new.simple.period.finish.days");
                case weeks -> periodValue = getI18NMessage("medication.new.simple.period.finish.weeks");
                case months -> periodValue = getI18NMessage("medication.new.simple.period.finish.months");
                case years -> periodValue = getI18NMessage("medication.new.simple.period.finish.years");
                default -> throw new IllegalArgumentException("Invalid period code : " + periodCode);
            }
            return periodValue;
        }
        return "";
    }


    /**
     * With no language set, the lookup without a language is used; otherwise the message for that
     * language.
     */
    private String getI18NMessage(final String key) {
        if (language == null) {
            return I18NUtility.getMessage(key);
        }
        return I18NUtility.getMessageForLanguage(key, language);
    }

    /**
     * Same fallback as the key-based overload, used for enum labels such as day periods and
     * weekdays.
     */
    private <T extends Enum<?>> String getI18NMessage(final T enumValue) {
        if (language == null) {
            return I18NUtility.getMessage(enumValue);
        }
        return I18NUtility.getMessageForLanguage(enumValue, language);
    }


}
