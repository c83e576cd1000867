/*
 * Applies the maximum-duration rules for certain receivers. A feature flag sets the allowed number
 * of months, and the end date is derived from the start date with that limit. A second flag
 * decides whether a receiver qualifies by its identifier or by its display name.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.common.dto.feature.multemediatt.reason.HealthCareProvider;
import be.seldetor.emr.common.utils.DateTimeUtils;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

public class MultEMediattHelper {

	/**
	 * Compared with the display name after lower-casing, so entries here must stay lower case.
	 */
	private static final List<String> RECEIVERS_WITH_MAX_NAME = List.of("medex", "nationaal intermutualistisch college",
			"collège intermutualiste national", "college intermutualiste national");
	private static final List<String> RECEIVERS_WITH_MAX = List.of("1990002015", "0820563481");
	private static final int MAX_DURATION_MONTHS = 3;
	private static final int MAX_DURATION_MONTHS_EXTENDED = 12;

	public static int getMaxDurationMonths(final LocalContext context) {
		return context.isFeatureFlagEnabled("absencebe.multemediatt.maxduration.12months") ? MAX_DURATION_MONTHS_EXTENDED
				: MAX_DURATION_MONTHS;
	}

	public static Date getMaxDurationEndDate(final Date startDate, final LocalContext context) {
		if (getMaxDurationMonths(context) == MAX_DURATION_MONTHS) {
			// Three-month case: uses DateTimeUtils to add three months to the start date, then
			// adds -1 day to the result.
			return DateTimeUtils.addDayToDate(DateTimeUtils.addMonthToDate(startDate, MAX_DURATION_MONTHS), -1);
		}

		final LocalDate start = DateTimeUtils.toLocalDate(startDate);
		final LocalDate end = start.plusMonths(MAX_DURATION_MONTHS_EXTENDED);
		// plusMonths clamps to the last valid day. A start on the 15th gives the 15th twelve
		// months later; the days match, so the 14th is returned. A start on 29 February is clamped
		// to the 28th; the days differ, so the 28th is kept.
		final boolean isEndInSameMonth = end.getDayOfMonth() == start.getDayOfMonth();
		return DateTimeUtils.convertToDate(isEndInSameMonth ? end.minusDays(1) : end);
	}

	public static boolean isMaxDurationReceiver(final HealthCareProvider dest,
			final LocalContext context) {
		if (context.isFeatureFlagEnabled("absencebe.daas.destinations.identifier")) {
			return RECEIVERS_WITH_MAX.contains(dest.getIdentifier());
		}
		else {
			// A missing display name becomes "", which matches no entry, so the receiver does not
			// qualify.
			return RECEIVERS_WITH_MAX_NAME.contains(dest.getDisplay().orElse("").toLowerCase());
		}
	}
}
