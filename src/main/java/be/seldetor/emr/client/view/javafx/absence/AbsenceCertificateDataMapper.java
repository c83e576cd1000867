/*
 * Turns a record of raw strings into typed certificate values by sending each field through a
 * small parser for its target type: ISO dates, case-insensitive enum names, true/false words, a
 * 1-100 integer and a list of inhibition names. All parsers share the one rejected list that map
 * creates per call. Each parser appends a message naming the field and returns null, or skips the
 * element, instead of throwing. Blank input counts as absent and is never reported. The same list
 * instance is placed in the result, so callers read rejections from there.
 */
package be.seldetor.emr.client.view.javafx.absence;

import be.seldetor.emr.common.enums.medical.SickLeaveDayPart;
import be.seldetor.emr.common.enums.medical.SickLeaveInhibitionType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;
import be.seldetor.emr.common.enums.medical.SickLeaveReasonType;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts the raw string payload proposed by the AI Companion into the typed {@link MappedAbsenceCertificateData}
 * the certificate form consumes. Unrecognised values are collected and skipped rather than thrown, so a single bad
 * field never aborts an otherwise useful proposal.
 */
public final class AbsenceCertificateDataMapper {

    /**
     * Only these inhibition constants are accepted; any other constant that matches by name is
     * reported as not selectable rather than mapped.
     */
    private static final EnumSet<SickLeaveInhibitionType> UI_EXPOSED_INHIBITIONS = EnumSet.of(
            SickLeaveInhibitionType.WORK, SickLeaveInhibitionType.SWIM,
            SickLeaveInhibitionType.FOLLOW_LESSONS, SickLeaveInhibitionType.SPORT,
            SickLeaveInhibitionType.TRAVEL, SickLeaveInhibitionType.VOTE,
            SickLeaveInhibitionType.DAYCARE);

    private AbsenceCertificateDataMapper() {
    }

    public static MappedAbsenceCertificateData map(final AbsenceCertificateData data) {
        final List<String> rejected = new ArrayList<>();
        // A null payload yields all-null fields with empty inhibition and rejected lists, so
        // callers never need a null check on the lists.
        if (data == null) {
            return new MappedAbsenceCertificateData(null, null, null, null, null, null,
                    null, null, null, null, null, null, List.of(), rejected);
        }
        // Argument order must follow the record's component order. The text fields reasonValue,
        // extraInformation and consultationAt are only trimmed, with blank becoming null, so they
        // can never be rejected.
        return new MappedAbsenceCertificateData(
                parseDate(data.dateFrom(), "dateFrom", rejected),
                parseDate(data.dateTo(), "dateTo", rejected),
                parseEnum(SickLeavePeriodType.class, data.periodType(), "periodType", rejected),
                parseEnum(SickLeaveDayPart.class, data.dayPart(), "dayPart", rejected),
                parseEnum(SickLeaveReasonType.class, data.reason(), "reason", rejected),
                StringUtils.trimToNull(data.reasonValue()),
                parseDate(data.reasonDate(), "reasonDate", rejected),
                parseDate(data.reasonDate2(), "reasonDate2", rejected),
                parseBoolean(data.homeLeave(), "homeLeave", rejected),
                parsePercentage(data.inabilityPercentage(), rejected),
                StringUtils.trimToNull(data.extraInformation()),
                StringUtils.trimToNull(data.consultationAt()),
                parseInhibitions(data.inhibitions(), rejected),
                rejected);
    }

    private static Date parseDate(final String value, final String fieldName, final List<String> rejected) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        try {
            // LocalDate.parse accepts only ISO yyyy-MM-dd, so a slash-separated day/month/year
            // string throws and is reported. A valid day becomes midnight in the JVM's default
            // zone.
            return Date.from(LocalDate.parse(value.trim()).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } catch (final DateTimeParseException e) {
            rejected.add(fieldName + ": could not parse date '" + value + "' (expected yyyy-MM-dd)");
            return null;
        }
    }

    private static <E extends Enum<E>> E parseEnum(final Class<E> enumType, final String value,
                                                   final String fieldName, final List<String> rejected) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        final String normalized = value.trim();
        // The trimmed value is compared with each constant's name ignoring case, and the first
        // match wins; display labels or ordinals never match.
        for (final E constant : enumType.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(normalized)) {
                return constant;
            }
        }
        rejected.add(fieldName + ": unknown value '" + value + "'");
        return null;
    }

    /**
     * Only the words true and false are accepted, in any case; values such as yes or 1 are
     * rejected instead of silently becoming false.
     */
    private static Boolean parseBoolean(final String value, final String fieldName, final List<String> rejected) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        final String normalized = value.trim();
        if ("true".equalsIgnoreCase(normalized)) {
            return Boolean.TRUE;
        }
        if ("false".equalsIgnoreCase(normalized)) {
            return Boolean.FALSE;
        }
        rejected.add(fieldName + ": expected true/false, got '" + value + "'");
        return null;
    }

    private static Integer parsePercentage(final String value, final List<String> rejected) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        final String normalized = value.trim();
        try {
            final int percentage = Integer.parseInt(normalized);
            // Both bounds are inclusive: "100" maps to 100, while "0" and "101" are rejected.
            // "50.5" or "50%" fail parseInt and get the parse message instead.
            if (percentage < 1 || percentage > 100) {
                rejected.add("inabilityPercentage: '" + value + "' is out of range (1-100)");
                return null;
            }
            return percentage;
        } catch (final NumberFormatException e) {
            rejected.add("inabilityPercentage: could not parse '" + value + "' as a number");
            return null;
        }
    }

    /**
     * Input order is kept and duplicates are not removed, so ["work", "WORK"] yields WORK twice.
     */
    private static List<SickLeaveInhibitionType> parseInhibitions(final List<String> values, final List<String> rejected) {
        if (values == null || values.isEmpty()) {
            return List.of();
        }
        final List<SickLeaveInhibitionType> mapped = new ArrayList<>();
        for (final String value : values) {
            // Blank entries are dropped silently, matching how blank scalar fields are treated as
            // absent.
            if (StringUtils.isBlank(value)) {
                continue;
            }
            final String normalized = value.trim();
            final SickLeaveInhibitionType inhibition = findInhibition(normalized);
            if (inhibition == null) {
                rejected.add("inhibitions: unknown value '" + value + "'");
            } else if (!UI_EXPOSED_INHIBITIONS.contains(inhibition)) {
                rejected.add("inhibitions: '" + value + "' is not selectable in the certificate screen");
            } else {
                mapped.add(inhibition);
            }
        }
        return mapped;
    }

    /**
     * Uses the same case-insensitive name match as parseEnum but returns null without recording
     * anything, so the caller can report an unknown name differently from a name that is not
     * exposed.
     */
    private static SickLeaveInhibitionType findInhibition(final String normalized) {
        for (final SickLeaveInhibitionType constant : SickLeaveInhibitionType.values()) {
            if (constant.name().equalsIgnoreCase(normalized)) {
                return constant;
            }
        }
        return null;
    }
}
