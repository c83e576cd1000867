/*
 * Turns patient measurements into the data behind a history chart popup: buildParameterDetailsList
 * converts sub-contact items into detail rows, buildDateCategoriesMap derives an axis label for
 * each row, and isLineChartPossible decides whether the rows can be drawn as a line.
 * Blood-pressure items are handled apart, because two readings that share an origin id are merged
 * into one row holding both values. Every row keeps its first result value at entries index 0, and
 * both the label and the chart checks read it from there.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.common.utils.ParametersUtility;
import be.seldetor.emr.dto.javafx.FXLabResultEntry;
import be.seldetor.emr.dto.javafx.FXParameterGroupEntry;
import be.seldetor.emr.dto.javafx.FXParametersDetailData;
import be.seldetor.emr.dto.javafx.FXResultEntry;
import be.seldetor.emr.dto.javafx.FXResultValue;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Utility class for the chart popup
 *
 */
public abstract class FXHistoryPopupUtility extends ParametersUtility {

    /**
     * Orders detail rows oldest first; Comparator.comparing throws a NullPointerException when a
     * row's date is null.
     */
    public static final Comparator<? super FXParametersDetailData> ASC_DATE_COMPARATOR = Comparator.comparing(FXParametersDetailData::getDate);
    /**
     * The lookahead requires at least one digit, and then only digits with at most one dot or
     * comma are allowed, so "12,5" and ".5" match while "120/80", "." and "" do not.
     */
    private static final Pattern DECIMAL_PATTERN = Pattern.compile("^(?=.*\\d)\\d*[.,]?\\d*$");

    /**
     * A value with this result code disables the line chart whatever its unit or value.
     */
    private static final Long KATZ_SUMMARY_CODE = 10595L;

    /**
     * Rows dated on or before this cutoff are dropped by buildParameterDetailsList.
     */
    private static final Date OLDEST_DATE = DateTimeUtils.convertToDate("1900-01-01");

    /**
     * Labels each row with its day in European format, plus the first value's time indication on a
     * second line when there is one. The returned map follows the order of the input list.
     */
    public static Map<FXParametersDetailData, String> buildDateCategoriesMap(final List<FXParametersDetailData> items) {
        Map<String, FXParametersDetailData> tempMap = new LinkedHashMap<>();
        Map<FXParametersDetailData, String> dateMap = new LinkedHashMap<>();
        for (FXParametersDetailData item : items) {
            Date trimmedDate = DateTimeUtils.removeTimePortion(item.getDate());

            // LinkedHashMap keeps the insertion order of the date strings
            StringBuilder actionDateStringBuilder = new StringBuilder(
                    DateTimeUtils.toEuropeanDate(trimmedDate, null));

            // The first entry, when there is one, must be an FXResultValue, or this line throws.
            // Items without entries are labelled by the date alone.
            FXResultValue resultValue = CollectionUtils.isNotEmpty(item.getEntries())
                    ? (FXResultValue) item.getEntries().get(0) : null;
            if (resultValue != null && resultValue.getTimeIndication() != null) {
                actionDateStringBuilder.append("\n(" + resultValue.getFormattedTimeIndication() + ")");
            }
            String actionDateString = actionDateStringBuilder.toString();

            FXParametersDetailData existingItem = tempMap.get(actionDateString);

            // The label is already taken by a row whose stored date differs from this row's
            // day-truncated date. Both rows then fall back to the bare date without the time
            // indication, and the earlier row's label is rewritten in dateMap.
            if (existingItem != null && !trimmedDate.equals(existingItem.getDate())) {
                // Date string already existed in map but for another date
                Date previousActionDate = DateTimeUtils.removeTimePortion(existingItem.getDate());
                String tempDateString = DateTimeUtils.toEuropeanDate(previousActionDate, null);
                tempMap.remove(actionDateString);
                tempMap.put(tempDateString, existingItem);
                dateMap.put(existingItem, tempDateString);

                actionDateString = DateTimeUtils.toEuropeanDate(trimmedDate, null);
                tempMap.put(actionDateString, item);
                dateMap.put(item, actionDateString);
                continue;
            }
            // When the label matches a row with the same date, the new row replaces it in tempMap,
            // but both rows stay in dateMap under the same label.
            tempMap.put(actionDateString, item);
            dateMap.put(item, actionDateString);
        }
        return dateMap;
    }

    /**
     * Returns true only when at least one row has entries and none of them breaks a rule. The
     * rules are: no summary result code, a single non-blank unit shared by all rows, and a
     * formatted value that is a plain decimal number. Rows with no entries are skipped.
     */
    public static boolean isLineChartPossible(final List<FXParametersDetailData> itemsToDraw) {
        String previousDescription = null;
        boolean itemWithoutUnit = false;
        boolean lineChartPossible = false;
        for (FXParametersDetailData item : itemsToDraw) {
            if (CollectionUtils.isNotEmpty(item.getEntries())) {
                FXResultValue resultValue = (FXResultValue) item.getEntries().get(0);

                String unitDescription = resultValue.getUnitDescription();
                if (KATZ_SUMMARY_CODE.equals(resultValue.getCode())) {
                    return false;
                }
                if (StringUtils.isNotBlank(unitDescription)) {
                    // A unit row fails after a row with a different unit or after any unit-less
                    // row. So "kg","kg" passes, "kg","","kg" fails, and "kg","" passes, because a
                    // unit-less row is only checked against units that come after it.
                    if ((previousDescription != null && !previousDescription.equals(unitDescription))
                            || itemWithoutUnit) {
                        return false;
                    }
                    previousDescription = unitDescription;
                } else {
                    itemWithoutUnit = true;
                }
                var value = FXParametersUtility.getFormattedValue(resultValue);
                // Values such as "120/80" or text results fail the pattern, so such series are not
                // drawn as a line.
                if (!DECIMAL_PATTERN.matcher(value).find()) {
                    return false;
                }
                lineChartPossible = true;
            }
        }
        return lineChartPossible;
    }

    /**
     * Builds one row per non-blood-pressure item, then pairs blood-pressure items into shared
     * rows. The result is sorted newest first and keeps only rows dated after the cutoff. A null
     * or empty input gives a new empty list.
     */
    public static List<FXParametersDetailData> buildParameterDetailsList(final List<FXSubContactItem> filteredItems,
                                                                         final LocalDate birthDate,
                                                                         final int ageUnit) {

        if (CollectionUtils.isEmpty(filteredItems)) {
            return new ArrayList<>();
        }
        List<FXParametersDetailData> detailDataList = new ArrayList<>();
        List<FXSubContactItem> bloodPressureItems = new ArrayList<>();
        // Items whose type yields no result entry are silently left out.
        filteredItems.forEach(item -> {
            FXResultEntry resultEntry = getResultEntry(item);
            if (resultEntry != null) {
                if (FXParametersUtility.isBloodPressure(resultEntry)) {
                    bloodPressureItems.add(item);
                } else {
                    detailDataList.add(buildDetailsData(item, false, birthDate, ageUnit));
                }
            }
        });
        List<FXSubContactItem> processedItems = new ArrayList<>();
        bloodPressureItems.forEach(item -> {
            // An item already used as the second half of a pair is skipped, so each pair produces
            // only one row.
            if (!processedItems.contains(item)) {
                FXParametersDetailData detailData = buildDetailsData(item, true, birthDate, ageUnit);
                // check for bloodpressure combination
                List<FXSubContactItem> secondBPItems = bloodPressureItems.stream().
                        filter(other -> isSecondBPItem(item, other)).toList();
                // A partner is merged only when exactly one other item shares the origin id. With
                // zero or several matches, the item gets a row of its own.
                if (secondBPItems.size() == 1) {
                    FXSubContactItem secondBPItem = secondBPItems.get(0);
                    detailData.getEntries().add(getResultEntry(secondBPItem));
                    processedItems.add(secondBPItem);
                }
                detailDataList.add(detailData);
                processedItems.add(item);
            }
        });
        // Sorting compares dates directly, so every row must have a non-null date.
        detailDataList.sort((first, second) -> second.getDate().compareTo(first.getDate()));

        return detailDataList.stream().filter(details -> OLDEST_DATE.before(details.getDate()))
                .collect(Collectors.toList());
    }

    // an item is the second bloodpressure item if it has the same origin id
    // and it does not equal the originating item
    private static Boolean isSecondBPItem(final FXSubContactItem item, final FXSubContactItem other) {
        // Items with no key are never paired, even with each other, because a null key makes the
        // check false.
        Long key = getBloodPressureKey(item);
        Long key2 = getBloodPressureKey(other);
        return !other.equals(item) && key != null && key.equals(key2);
    }

    private static Long getBloodPressureKey(final FXSubContactItem item) {
        // The pairing key is the origin id of the lab result or parameter group. Other item types
        // give null.
        if (item instanceof FXLabResultEntry resultEntry) {
            return resultEntry.getLabResult().getOrigId();
        } else if (item instanceof FXParameterGroupEntry groupEntry) {
            return groupEntry.getParameterGroup().getOrigId();
        }
        return null;
    }

    /**
     * Returns null for types other than lab results and parameter groups, and the caller then
     * ignores the item.
     */
    private static FXResultEntry getResultEntry(final FXSubContactItem item) {
        if (item instanceof FXLabResultEntry resultEntry) {
            return resultEntry.getResultEntry();
        } else if (item instanceof FXParameterGroupEntry groupEntry) {
            return groupEntry.getEntry();
        }
        return null;
    }

    /**
     * Fills a detail row from one item: author, confidentiality, date and mask, a description in
     * Dutch and French, the item's value as first entry and, when possible, the patient's age.
     */
    private static FXParametersDetailData buildDetailsData(final FXSubContactItem item, final boolean isBloodPressure,
                                                           final LocalDate birthDate, final int ageUnit) {
        FXParametersDetailData detailData = new FXParametersDetailData();

        detailData.setAuthor(item.getAuthor());
        detailData.setConfidentiality(item.getConfidentiality());
        // A lab result with a request date is dated by it with a day-month-year mask. Everything
        // else uses the item's action date and mask.
        if (item instanceof FXLabResultEntry resultEntry
                && resultEntry.getLabResult().getRequestDate() != null) {
            // lab entries use the request date when present
            detailData.setDate(resultEntry.getLabResult().getRequestDate());
            detailData.setDateMask(DateMaskEnum.DDMMYYYY);
        } else {
            detailData.setDate(item.getActionDate());
            detailData.setDateMask(item.getActionDateMask());
        }
        detailData.setBloodPressure(isBloodPressure);
        FXResultValue resultValue = FXResultValueUtility.retrieveValueFromSubContantItem(item);
        if (resultValue != null) {
            // Combined, left and right blood-pressure codes get fixed descriptions. Other codes
            // take both descriptions from their ResultCode, and a null ResultCode leaves them
            // unset.
            if (isBloodPressure(resultValue.getCode())) {
                detailData.setDescriptionNL(I18NUtility.getMessageForLanguage("history.popup.bloodpressure", Language.NL));
                detailData.setDescriptionFR(I18NUtility.getMessageForLanguage("history.popup.bloodpressure", Language.FR));
            } else if (isBloodPressureLeft(resultValue.getCode())) {
                detailData.setDescriptionNL("Bloeddruk - links");
                detailData.setDescriptionFR("Pression artérielle - gauche");
            } else if (isBloodPressureRight(resultValue.getCode())) {
                detailData.setDescriptionNL("Bloeddruk - rechts");
                detailData.setDescriptionFR("Pression artérielle - droit");
            } else {
                ResultCode code = resultValue.getResultCode();
                if (code != null) {
                    detailData.setDescriptionFR(code.getDescriptionFR());
                    detailData.setDescriptionNL(code.getDescriptionNL());
                }
            }
            // The value is fetched a second time here rather than reusing resultValue.
            detailData.getEntries().add(FXResultValueUtility.retrieveValueFromSubContantItem(item));

        }
        // The age is always computed from the action date, even when the row's date came from the
        // lab request date, and it is converted to the unit given by ageUnit.
        Date actionDate = item.getActionDate();
        if (birthDate != null && actionDate != null) {
            Date birthDayDate = DateTimeUtils.convertToDate(birthDate);
            double ageInYears = DateTimeUtils.differenceInYearsDouble(birthDayDate, actionDate);
            detailData.setAge(DateTimeUtils.convertAge(ageInYears, ageUnit));
        }
        return detailData;
    }

}
