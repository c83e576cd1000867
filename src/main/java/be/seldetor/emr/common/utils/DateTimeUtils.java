/*
 * Static date and time helpers: they format java.util.Date and LocalDate values through pattern
 * strings or DateMaskEnum masks, parse European and ISO strings, do calendar arithmetic that
 * mostly truncates results to midnight, compare dates at day level, compute ages and check whether
 * ranges overlap. The Calendar-based methods work in the JVM default time zone. The conversions
 * between Date and java.time types always use the fixed Europe/Brussels zone held in timezone.
 * Most formatting and arithmetic methods return an empty string or null on null input, while the
 * difference methods throw and most comparisons need non-null arguments. Every SimpleDateFormat
 * and DateTimeFormatter is built per call, so the class keeps no mutable state between calls.
 */
package be.seldetor.emr.common.utils;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.IRecordItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.OffsetDateTime;
import java.time.Year;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAccessor;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.Period;

public class DateTimeUtils {

	/**
	 * Pattern strings shared by the format and parse helpers below; YYYY_MM_DD_HH_mm and
	 * YYYY_MM_DD_HH_MM hold the same text.
	 */
	public static final String DD_MM_YYYY_HH_MM = "dd/MM/yyyy HH:mm";
	public static final String YYYYMMDDHHMMSSSSS = "yyyyMMddHHmmssSSS";
	public static final String YYYYMMDDHHMMSS = "yyyyMMddHHmmss";
	public static final String DD_MM_YYYY = "dd/MM/yyyy";
	public static final String YYYYMMDD = "yyyyMMdd";
	public static final String D_MMM_YYY = "d MMMM yyyy";
	public static final String HH_mm_ss = "HH:mm:ss";
	public static final String HH_mm = "HH:mm";
	public static final String YYYY_MM_DD = "yyyy-MM-dd";
	public static final String YYYY_MM_DD_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
	public static final String YYYY_MM_DD_HH_mm = "yyyy-MM-dd HH:mm";
	public static final String YYYY = "yyyy";
	public static final String YYYY_MM = "yyyy-MM";

	public static final String YYYYMMDDHHMM = "yyyyMMddHHmm";

	public static final String SIMPLE_DATE_PARAM_FORMAT = "yyyy/MM/dd";

	public static final String SHORT_DATE_FORMAT = "dd/MM/yy";

	/**
	 * XXX prints Z for a zero offset and +hh:mm or -hh:mm otherwise, so this pattern round-trips
	 * offset-bearing ISO timestamps.
	 */
	public static final String YYYY_MM_DD_T_HH_MM_SS_XXX = "yyyy-MM-dd'T'HH:mm:ssXXX";
	public static final String YYYY_MM_DD_T_HH_MM_SS_SSS = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	public static final String YYYY_MM_DD_T_HH_MM_SS = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
	/**
	 * Accepts a full date-time down to seconds, optional three-digit milliseconds, then an
	 * optional zone of Z, ±hhmm, ±hh or ±hh:mm. For example 2022-08-01T10:15:30.123+02:00 matches,
	 * while a date without its time part does not.
	 */
	public static final Pattern ISO_8601_DATE_PATTERN = Pattern.compile(
			"\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}(\\.\\d{3})?(Z|(\\+|-)(\\d{4}|\\d{2}(:\\d{2})?))?");

	/**
	 * Maps java.time-style ISO patterns to the DateMaskEnum that describes the same precision,
	 * from seconds down to year only.
	 */
	public static final Map<String, DateMaskEnum> DATE_TIME_TYPE_PATTERNS;
	/**
	 * Day 01-31, month 01-12 and a year from 1900 to 2099, separated by slash, space or dot. The
	 * day is not checked against the month, so 31/02/2020 passes this regex.
	 */
	private final static Pattern NORMAL_DATE_PATTERN = Pattern
			.compile("^(0[1-9]|[12][0-9]|3[01])[/ /.](0[1-9]|1[012])[/ /.](19|20)\\d\\d$");
	/**
	 * Appended once or twice by convertToValidFullIsoDate to pad a missing month and day.
	 */
	private static final String MISSING_DATE_FIELD_PLACEHOLDER = "-00";
	private static final String YEAR_MONTH_PATTERN = "^\\d{4}\\-(0[1-9]|1[012])$";
	private static final String YEAR_PATTERN = "^\\d{4}$";

	/**
	 * Fixed zone used by every conversion between Date and java.time types, independent of the JVM
	 * default zone used by the Calendar-based methods.
	 */
	private static final ZoneId timezone = ZoneId.of("Europe/Brussels");

	static {
		// LinkedHashMap keeps insertion order, so iteration visits the entries from the most
		// precise pattern to the least precise one.
		DATE_TIME_TYPE_PATTERNS = new LinkedHashMap<>();

		DATE_TIME_TYPE_PATTERNS.put(YYYY_MM_DD_T_HH_MM_SS, DateMaskEnum.DDMMYYYYHHMMSS);
		DATE_TIME_TYPE_PATTERNS.put("yyyy-MM-dd'T'HH:mm", DateMaskEnum.DDMMYYYYHHMM);
		DATE_TIME_TYPE_PATTERNS.put(YYYY_MM_DD, DateMaskEnum.DDMMYYYY);
		DATE_TIME_TYPE_PATTERNS.put(YYYY_MM, DateMaskEnum.MMYYYY);
		DATE_TIME_TYPE_PATTERNS.put(YYYY, DateMaskEnum.YYYY);
	}

	/**
	 * Sets the time of a date to the given hours, minutes and seconds
	 * (milliseconds are reset).
	 *
	 * @param date
	 * @param hours
	 * @param minutes
	 * @param seconds
	 */
	public static Date formatDate(final Date date, final int hours, final int minutes, final int seconds) {
		if (date == null) {
			return null;
		}

		// Calendar.getInstance is lenient and uses the default zone, so out-of-range values roll
		// over: hours 25 yields 01:00 on the following day.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, hours);
		cal.set(Calendar.MINUTE, minutes);
		cal.set(Calendar.SECOND, seconds);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();

	}

	/**
	 * format a date with specific format.
	 *
	 * @param date
	 * @param format
	 * @return the Date as a string
	 */
	public static String formatDate(final Date date, final String format) {
		// A null date or an empty format gives "", never an exception; an invalid pattern makes
		// the SimpleDateFormat constructor throw IllegalArgumentException.
		if (date != null && StringUtils.isNotEmpty(format)) {
			return new SimpleDateFormat(format).format(date);
		}

		return "";
	}

	public static String formatDate(final LocalDate date, final String format) {
		if (date == null || format == null || format.isEmpty()) {
			return "";
		}

		// An unknown pattern letter makes ofPattern throw IllegalArgumentException.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
		return date.format(formatter);
	}

	/**
	 * format a date with specific mask.
	 *
	 * @param date
	 * @param mask {@link DateMaskEnum}
	 * @return the Date as a string
	 */
	public static String formatDate(final Date date, final DateMaskEnum mask) {
		if (date != null && mask != null) {
			// Uses the mask's full mask, so the output has the mask's full precision.
			return formatDate(date, mask.getFullMask());
		}

		return "";
	}

	/**
	 * format a date with specific mask.
	 *
	 * @param date
	 * @param mask {@link DateMaskEnum}
	 * @return the Date as a string
	 */
	public static String formatDate(final LocalDate date, final DateMaskEnum mask) {
		if (date == null || mask == null) {
			return "";
		}

		return formatDate(date, mask.getFullMask());
	}

	/**
	 * Simple date format (dd/MM/yy).
	 *
	 * @param date
	 * @return the given date as string
	 */
	public static String toShortDate(final Date date) {
		if (date != null) {
			return new SimpleDateFormat(SHORT_DATE_FORMAT).format(date);
		}
		return "";
	}

	/**
	 * Returns European date format (dd/MM/yyyy) for display, but if mask-is
	 * shorter then day, month, year, then only show the parts of it that are
	 * present.
	 *
	 * @param date
	 * @param mask Mask used
	 * @return the given date as string
	 */
	public static String toEuropeanDate(final Date date, final DateMaskEnum mask) {
		if (date != null) {
			if (mask != null) {
				// Masks whose getValue is below that of DDMMYYYY are printed with the full
				// dd/MM/yyyy pattern; DDMMYYYY and higher use their own full mask.
				if (mask.getValue() < DateMaskEnum.DDMMYYYY.getValue()) {
					return new SimpleDateFormat(DD_MM_YYYY).format(date);
				}

				return new SimpleDateFormat(mask.getFullMask()).format(date);
			}
			return new SimpleDateFormat(DD_MM_YYYY).format(date);
		}
		return "";
	}

	/**
	 * Returns European date format (dd/MM/yyyy) for display, but if mask-is
	 * shorter then day, month, year, then only show the parts of it that are
	 * present.
	 *
	 * @param date
	 * @param mask Mask used
	 * @return the given date as string
	 */
	public static String toEuropeanDate(final LocalDate date, final DateMaskEnum mask) {
		if (date != null) {
			if (mask != null) {
				// Same rule as the Date overload, applied through DateTimeFormatter.
				if (mask.getValue() < DateMaskEnum.DDMMYYYY.getValue()) {
					return date.format(DateTimeFormatter.ofPattern(DD_MM_YYYY));
				}

				return date.format(DateTimeFormatter.ofPattern(mask.getFullMask()));
			}
			return date.format(DateTimeFormatter.ofPattern(DD_MM_YYYY));
		}
		return "";
	}

	public static String toEuropeanDate(final LocalDate date) {
		if (date != null) {
			return date.format(DateTimeFormatter.ofPattern(DD_MM_YYYY));
		}
		return "";
	}

	/**
	 * Long European date, with text labels of localized months.
	 *
	 * @param date
	 * @param language
	 * @return the given date as Long European Date.
	 */
	public static String toLongEuropeanDate(final Date date, final Language language) {
		if (date != null) {
			// language is dereferenced only when a date is given, so it must be non-null then.
			// MMMM prints the full month name in that locale, e.g. 1 August 2022 for an English
			// locale.
			DateFormat dateFormat = new SimpleDateFormat(D_MMM_YYY, language.getLocale());
			return dateFormat.format(date);
		}
		return "";
	}

	/**
	 * add the number of DAYS given as parameter to the current date.
	 *
	 * @param dayCount
	 * @return a new Date
	 */
	public static Date addDayToCurrentDate(final int dayCount) {
		// Goes through addDayToDate, so unlike addDayToCurrentDateWithTime the result is truncated
		// to midnight.
		return addDayToDate(new Date(), dayCount);

	}

	/**
	 * add the number of DAYS given as parameter to the given date. NB: Time
	 * Portion is not removed from the date.
	 *
	 * @param date
	 * @param dayCount
	 * @return a new Date
	 */
	public static Date addDayToDateWithTime(final Date date, final int dayCount) {
		if (date == null) {
			return null;
		}

		// No call to removeTimePortion here, so the hour, minute, second and millisecond of the
		// input are kept.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, dayCount);
		return calendar.getTime();

	}

	/**
	 * add the number of DAYS given as parameter to the current date. NB: Time
	 * Portion is not removed from the date.
	 *
	 * @param dayCount
	 * @return a new Date
	 */
	public static Date addDayToCurrentDateWithTime(final int dayCount) {
		return addDayToDateWithTime(new Date(), dayCount);

	}

	/**
	 * add the number of WEEKS given as parameter to the current date.
	 *
	 * @param weekCount
	 * @return a new Date
	 */
	public static Date addWeekToCurrentDate(final int weekCount) {
		return addWeekToDate(new Date(), weekCount);
	}

	/**
	 * add the number of MONTHS given as parameter to the current date.
	 *
	 * @param monthCount
	 * @return a new Date
	 */
	public static Date addMonthToCurrentDate(final int monthCount) {
		return addMonthToDate(new Date(), monthCount);
	}

	/**
	 * add the number of YEARS given as parameter to the current date.
	 *
	 * @param yearCount
	 * @return a new Date
	 */
	public static Date addYearToCurrentDate(final int yearCount) {
		return addYearToDate(new Date(), yearCount);
	}

	/**
	 * <p>
	 * Get last day of year to provided date. e.g. Given 01/08/2022, return
	 * 31/12/2022.
	 * <p/>
	 *
	 * @param date date used for calculating last day.
	 * @return last day of year.
	 */
	public static Date getLastDayOfYearToProvidedDate(final Date date) {
		if (date == null) {
			return null;
		}

		// December always has 31 days, so setting day 31 after month 11 never rolls over; only the
		// year of the input survives.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MONTH, 11);
		cal.set(Calendar.DAY_OF_MONTH, 31);
		return removeTimePortion(cal).getTime();
	}

	/**
	 * <p>
	 * Get first day of year to provided date. e.g. Given 01/08/2022, return
	 * 01/01/2022.
	 * <p/>
	 *
	 * @param date date used for calculating first day.
	 * @return first day of year.
	 */
	public static Date getFirstDayOfYearToProvidedDate(final Date date) {
		if (date == null) {
			return null;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MONTH, 0);
		// Month 0 and day 1 give 1 January of the input's year at midnight.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return removeTimePortion(cal).getTime();
	}

	/**
	 * <p>
	 * Get a specific day in the current Year.
	 * <p/>
	 *
	 * @param month    the month for the target date
	 * @param dayCount the day count for the target date
	 * @return date for a specific day
	 */
	public static Date getSpecificDateInCurrentYear(final Month month, final int dayCount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(cal.getTime());
		// Calendar months are zero-based, java.time months start at 1
		cal.set(Calendar.MONTH, month.getValue() - 1);
		// The lenient calendar rolls an oversized day forward: FEBRUARY with 30 in a non-leap year
		// yields 2 March.
		cal.set(Calendar.DAY_OF_MONTH, dayCount);
		return removeTimePortion(cal).getTime();
	}

	/**
	 * Get the first day of a year.
	 *
	 * @param year
	 * @return the first day of the year
	 */
	public static Date getFirstDayOfYear(final Integer year) {
		final Calendar calendar = Calendar.getInstance();
		// year is unboxed here, so a null year throws NullPointerException. DAY_OF_YEAR 1 then
		// moves the date to 1 January of that year.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		return removeTimePortion(calendar).getTime();
	}

	/**
	 * add the number of DAYS given as parameter to the date.
	 *
	 * @param date
	 * @param dayCount
	 * @return a new Date
	 */
	public static Date addDayToDate(final Date date, final int dayCount) {
		if (date == null) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.DATE arithmetic crosses month and year boundaries, so 31 December plus one day
		// gives 1 January at midnight.
		calendar.add(Calendar.DATE, dayCount);
		return removeTimePortion(calendar).getTime();
	}

	/**
	 * add the number of WEEKS given as parameter to the date.
	 *
	 * @param date
	 * @param weekCount
	 * @return a new Date
	 */
	public static Date addWeekToDate(final Date date, final int weekCount) {
		if (date == null) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A week is seven days here, so weekCount 2 moves the date 14 days forward, then to
		// midnight.
		calendar.add(Calendar.WEEK_OF_YEAR, weekCount);
		return removeTimePortion(calendar).getTime();
	}

	/**
	 * add the number of MONTHS given as parameter to the date.
	 *
	 * @param date
	 * @param monthCount
	 * @return a new Date
	 */
	public static Date addMonthToDate(final Date date, final int monthCount) {
		if (date == null) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar clamps to the end of the target month, so 31 January plus one month gives 28 or
		// 29 February.
		calendar.add(Calendar.MONTH, monthCount);
		return removeTimePortion(calendar).getTime();
	}

	/**
	 * add the number of YEARS given as parameter to the date.
	 *
	 * @param date
	 * @param yearCount
	 * @return a new Date
	 */
	public static Date addYearToDate(final Date date, final int yearCount) {
		if (date == null) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// 29 February plus one year clamps to 28 February of the following year.
		calendar.add(Calendar.YEAR, yearCount);
		return removeTimePortion(calendar).getTime();
	}

	public static Date addFractionalYearToDate(final LocalDate date, final double yearCount) {
		if (date == null) {
			return null;
		}

		// The count splits into whole years, whole months of the remaining fraction, and days of
		// what is left after that. For 1.3: one year, 0.3 × 12 = 3.6 gives three months, and
		// floor(0.6 × 365 / 12) = floor(18.25) gives 18 days. For 2.5 the result is two years and
		// six months with no days.
		double yearFloor = Math.floor(yearCount);
		double yearRemainder = yearCount - yearFloor;
		double months = yearRemainder * 12;
		double monthFloor = Math.floor(months);
		double monthRemainder = months - monthFloor;
		// A fractional month is converted with an average month of 365 / 12 days and rounded down.
		double dayFloor = Math.floor((monthRemainder * 365) / 12);

		Calendar calendar = Calendar.getInstance();
		// The LocalDate becomes Brussels midnight before the Calendar takes over. Years, months
		// and days are added in that order because month clamping depends on it: 31 January plus
		// one month clamps before the days are added.
		calendar.setTime(convertToDate(date));
		calendar.add(Calendar.YEAR, (int) yearFloor);
		calendar.add(Calendar.MONTH, (int) monthFloor);
		calendar.add(Calendar.DAY_OF_MONTH, (int) dayFloor);

		return removeTimePortion(calendar).getTime();
	}

	/**
	 * add the number of hours given as parameter to the date.
	 *
	 * @param date
	 * @param hourCount
	 * @return a new Date
	 */
	public static Date addHourToDate(final Date date, final int hourCount) {
		if (date == null) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.HOUR in add moves the instant by whole hours and keeps the minutes and seconds.
		calendar.add(Calendar.HOUR, hourCount);
		return calendar.getTime();
	}

	/**
	 * add the number of minutes given as parameter to the date.
	 *
	 * @param date
	 * @param minuteCount
	 * @return a new Date
	 */
	public static Date addMinuteToDate(final Date date, final int minuteCount) {
		if (date == null) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MINUTE, minuteCount);
		return calendar.getTime();
	}

	/**
	 * add the number of minutes given as parameter to the current date.
	 *
	 * @param minuteCount
	 * @return a new Date
	 */
	public static Date addMinuteToCurrentDate(final int minuteCount) {
		return addMinuteToDate(new Date(), minuteCount);
	}

	/**
	 * add the number of seconds given as parameter to the date.
	 *
	 * @param date
	 * @param secondCount
	 * @return a new Date
	 */
	public static Date addSecondToDate(final Date date, final int secondCount) {
		if (date == null) {
			return null;
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.SECOND, secondCount);
		return calendar.getTime();
	}

	/**
	 * Calculate the number of year between two dates (without time).
	 *
	 * @param date1
	 * @param date2
	 * @return the number of year between two dates
	 */
	public static int differenceInYears(final Date date1, final Date date2) {
		if (date1 == null || date2 == null) {
			throw new IllegalArgumentException("A date cannot be null");
		}
		// Both dates are truncated in the default zone before Joda counts whole years. The result
		// is negative when date2 is before date1, e.g. 2020-05-01 to 2023-04-30 gives 2.
		long millisDate1 = removeTimePortion(date1).getTime();
		long millisDate2 = removeTimePortion(date2).getTime();
		Period period = new Period(millisDate1, millisDate2);
		return period.getYears();
	}

	/**
	 * Calculate the number of months between two dates (without time).
	 *
	 * @param date1
	 * @param date2
	 * @return the number of months between two dates (note that this could be
	 *         negative e.g. -2)
	 */
	public static long differenceInMonths(final Date date1, final Date date2) {
		if (date1 == null || date2 == null) {
			throw new IllegalArgumentException("A date cannot be null");
		}

		// MONTHS.between counts only complete months, so 31 January to 28 February gives 0, and
		// the result is negative when date2 is earlier. Each date is converted in its calendar's
		// zone, which is the default zone.
		Calendar startDate = new GregorianCalendar();
		startDate.setTime(date1);
		GregorianCalendar endDate = new GregorianCalendar();
		endDate.setTime(date2);
		return ChronoUnit.MONTHS.between(
				LocalDate.ofInstant(startDate.toInstant(), startDate.getTimeZone().toZoneId()),
				LocalDate.ofInstant(endDate.toInstant(), endDate.getTimeZone().toZoneId()));
	}

	/**
	 * Calculate the number of year between two dates (without time).
	 *
	 * @param date1
	 * @param date2
	 * @return the number of year between two dates
	 */
	public static double differenceInYearsDouble(final Date date1, final Date date2) {
		if (date1 == null || date2 == null) {
			throw new IllegalArgumentException("A date cannot be null");
		}
		long millisDate1 = removeTimePortion(date1).getTime();
		long millisDate2 = removeTimePortion(date2).getTime();
		Period period = new Period(millisDate1, millisDate2);
		// Joda's toStandardDays throws when years or months are non-zero, so those are removed
		// first, leaving weeks and days. For 2020-01-01 to 2021-07-16 the period is 1 year, 6
		// months, 2 weeks and 1 day, which leaves 15 standard days.
		Period remainder = period.minusYears(period.getYears()).minusMonths(period.getMonths());
		assert remainder.toStandardDays().getDays() <= 365;

		// Continuing the example: 1 + 6 / 12.0 + 15 / 365.0 ≈ 1.541. Months count as exact
		// twelfths, and the leftover days are divided by 365.
		return period.getYears() + period.getMonths() / 12.0 + remainder.toStandardDays().getDays() / 365.0;
	}

	/**
	 * Calculate the number of days between two dates (without time).
	 *
	 * @param date1
	 * @param date2
	 * @return the number of days between two dates (note that this could be
	 *         negative e.g. -2)
	 */
	public static long differenceInDays(final Date date1, final Date date2) {
		if (date1 == null || date2 == null) {
			throw new IllegalArgumentException("A date cannot be null");
		}

		// The arguments are passed as (date2, date1), so the result is date1 minus date2. Date1 on
		// 10 March and date2 on 8 March give 2, and swapping them gives -2. Both dates are
		// converted in the Brussels zone.
		return ChronoUnit.DAYS.between(toLocalDate(date2), toLocalDate(date1));

	}

	/**
	 * Return a date without time.
	 *
	 * @param date date to modify
	 * @return a new date with time set to 0
	 */
	public static Date removeTimePortion(final Date date) {
		if (date == null) {
			return null;
		}

		// Truncation happens in the default zone on a fresh Calendar, so the input Date is left
		// unchanged and a new instance is returned.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}

	/**
	 * Return end of day as a date.
	 *
	 * @param date date to modify
	 * @return a new date with time set to end of day, e.g. 23:59:59.999
	 */
	public static Date endOfDay(final Date date) {
		if (date == null) {
			return null;
		}

		// 23:59:59.999 is the last representable millisecond of the day, so comparisons against
		// this value include the whole day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		calendar.set(Calendar.MILLISECOND, 999);

		return calendar.getTime();
	}

	/**
	 * Return start of day as a date.
	 *
	 * @param date date to modify
	 * @return a new date with time set to start of day, e.g. 00:00:00.00
	 */
	public static Date startOfDay(final Date date) {
		return removeTimePortion(date);
	}

	/**
	 * Resets the time fields of the given calendar to midnight.
	 *
	 * @param calendar calendar to modify
	 * @return the same calendar, or null if none was given
	 */
	public static Calendar removeTimePortion(final Calendar calendar) {
		if (calendar == null) {
			return null;
		}

		// The passed calendar is modified in place and returned, so callers can chain getTime on
		// it.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * European short format (dd/MM/yyyy HH:mm).
	 *
	 * @param date a date value
	 * @return the given date as string
	 */
	public static String toEuropeanDateShortTime(final Date date) {
		if (date != null) {
			return new SimpleDateFormat(DD_MM_YYYY_HH_MM).format(date);
		}
		return "";
	}

	/**
	 * Simple date format (yyyyMMddHHmmssSSS).
	 *
	 * @param date a date value
	 * @return the given date as string
	 */
	public static String toExportTimestamp(final Date date) {
		if (date != null) {
			return new SimpleDateFormat(YYYYMMDDHHMMSSSSS).format(date);
		}
		return "";
	}

	/**
	 * Returns time portion of a date (without seconds).
	 *
	 * @param date a date value
	 * @return the string representing time portion without seconds
	 */
	public static String toTimePortionNoSeconds(final Date date) {
		if (date != null) {
			return new SimpleDateFormat(HH_mm).format(date);
		}
		return "";
	}

	/**
	 * Returns a date representation in format yyyy-MM-dd.
	 *
	 * @param date a date value
	 * @return the string representation in format yyyy-MM-dd
	 */
	public static String toYyyyMmDd(final Date date) {
		if (date != null) {
			return new SimpleDateFormat(YYYY_MM_DD).format(date);
		}
		return "";
	}

	public static Date buildDateFromString(final String criteria) {
		/* Get an European Date pattern Matcher Object */
		final Matcher dateMatcher = NORMAL_DATE_PATTERN.matcher(criteria);
		try {
			if (!dateMatcher.matches()) {
				return null;
			} else {
				return new SimpleDateFormat(DD_MM_YYYY).parse(criteria);
			}
		} catch (final ParseException e) {
			return null;
		}
	}

	public static LocalDate buildLocalDateFromString(final String criteria) {
		/* Get an European Date pattern Matcher Object */
		final Matcher dateMatcher = NORMAL_DATE_PATTERN.matcher(criteria);
		try {
			if (!dateMatcher.matches()) {
				return null;
			} else {
				// Parsing errors from the strict java.time parser are swallowed into null, like
				// the Date variant.
				return parseLocalDate(criteria, DD_MM_YYYY);
			}
		} catch (final DateTimeParseException e) {
			return null;
		}
	}

	public static Date parseFromYyyyMmDd(final String dateString) throws ParseException {
		return parse(dateString, YYYY_MM_DD);
	}

	public static Date parse(final String date, final String format) throws ParseException {
		// A new SimpleDateFormat per call is needed because instances are not thread-safe. The
		// default lenient parsing applies.
		return new SimpleDateFormat(format).parse(date);
	}

	public static LocalDate parseLocalDate(final String date, final String format) throws DateTimeParseException {
		// LocalDate.parse needs the pattern to produce a full date, and fails with
		// DateTimeParseException otherwise.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
		return LocalDate.parse(date, formatter);
	}

	public static LocalDate parseExtensiveLocalDate(final String date, final String format) throws ParseException {
		try {
			// Tries the strict java.time parser first and falls back to SimpleDateFormat. With
			// format dd/MM/yyyy the string 1/2/2020 fails the first, since dd needs two digits,
			// but parses through the fallback to 2020-02-01, converted in the Brussels zone.
			return parseLocalDate(date, format);
		} catch (DateTimeParseException e) {
			return toLocalDate(parse(date, format));
		}
	}

	/**
	 * Computes an age from a given birthdate at the current date.
	 *
	 * @param birthDate a date value
	 * @return the age, or -1 if no birthdate is given
	 */
	public static int getAge(final Date birthDate) {
		if (birthDate == null) {
			return -1;
		}
		// Today's instant is passed, so the age is counted in whole years in the default zone.
		return getAge(birthDate, new Date());
	}

	public static int getAge(final LocalDate birthDate) {
		if (birthDate == null) {
			return -1;
		}
		// LocalDate.now() uses the default zone's current date, and Period.between keeps whole
		// years only.
		return java.time.Period.between(birthDate, LocalDate.now()).getYears();
	}

	/**
	 * Computes an age from a given birthdate and a given date.
	 *
	 * @param birthDate   a given birth date
	 * @param currentDate the date at which the age is computed
	 * @return the age, or -1 if one of the dates is missing
	 */
	public static int getAge(final Date birthDate, final Date currentDate) {
		if (birthDate == null || currentDate == null) {
			return -1;
		}

		Calendar calDOB = Calendar.getInstance();
		calDOB.setTime(birthDate);
		Calendar calNow = Calendar.getInstance();
		calNow.setTime(currentDate);
		// Starts with the year difference and subtracts one if this year's birthday has not yet
		// come. Born 2000-05-20 and measured at 2024-05-19, the months are equal and 19 < 20, so
		// the age is 23.
		int ageYr = calNow.get(Calendar.YEAR) - calDOB.get(Calendar.YEAR);
		if (calNow.get(Calendar.MONTH) < calDOB.get(Calendar.MONTH)) {
			ageYr--;
		} else if (calNow.get(Calendar.MONTH) == calDOB.get(Calendar.MONTH)) {
			if (calNow.get(Calendar.DATE) < calDOB.get(Calendar.DATE)) {
				ageYr--;
			}
		}

		return ageYr;
	}

	/**
	 * Determine date difference.
	 *
	 * @param date1 a given date1 value
	 * @param date2 a given date2 value
	 * @return the difference between two dates in days
	 */
	public static long compareDate(final Date date1, final Date date2) {
		// Positive when date1 falls on a later day than date2; both must be non-null.
		return differenceInDays(date1, date2);
	}

	public static String getAgeFormat(final LocalDate dateOfBirth, final Date dateOfDeath, final Language language) {

		// A date of death freezes the age at that day; dateOfBirth must be non-null because
		// Period.between dereferences it.
		Date endDate = dateOfDeath != null ? dateOfDeath : new Date();

		java.time.Period period = java.time.Period.between(dateOfBirth, toLocalDate((endDate)));

		String age;
		// From six years on only years are shown; from one to five years, years and months; below
		// one year only months, which is 0 for a baby under one month.
		if (period.getYears() >= 6) {
			age = period.getYears() + " " + I18NUtility.getMessageForLanguage("PatientDetailsBox.year", language);
		} else if (period.getYears() > 0) {
			age = period.getYears() + " " + I18NUtility.getMessageForLanguage("PatientDetailsBox.year", language) + " "
					+ period.getMonths() + " "
					+ I18NUtility.getMessageForLanguage("PatientDetailsBox.month", language);
		} else {
			age = period.getMonths() + " " + I18NUtility.getMessageForLanguage("PatientDetailsBox.month", language);
		}
		return age;
	}

	/**
	 * Returns the year portion of a data as a string in format yyyy.
	 *
	 * @param date a date value
	 * @return the year portion of the given date as string
	 */
	public static String getYearPortion(final Date date) {
		if (date != null) {
			return new SimpleDateFormat(YYYY).format(date);
		}
		return "";
	}

	/**
	 * Returns the year portion of a data as a string in format yyyy.
	 *
	 * @param date a date value
	 * @return the year portion of the given date as string
	 */
	public static String getYearPortion(final LocalDate date) {
		if (date != null) {
			// Goes through the LocalDate formatDate with pattern yyyy.
			return formatDate(date, YYYY);
		}
		return "";
	}

	/**
	 * Determine if a date is today or not. Limitation : only check in local Time
	 * Zone and Calendar.
	 *
	 * @param date a given date value
	 * @return true is the date is today, false otherwise
	 */
	public static boolean isToday(final Date date) {
		// date must be non-null because setTime dereferences it. The comparison uses the year,
		// month and day fields in the default zone.
		final Calendar c1 = Calendar.getInstance(); // now
		c1.setTime(new Date());
		final Calendar c2 = Calendar.getInstance();
		c2.setTime(date);
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
				&& c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
	}

	/**
	 * Determine if today is the patient's birthday or not. Limitation : only check in local Time
	 * Zone and Calendar.
	 *
	 * @param birthDay the patient's birth date
	 * @return true if today is the patient's birthday, false otherwise
	 * 
	 * A patient born on the 29th of February is shown as having his birthday
	 * on the 28th of February in a non-leap year.
	 */
	public static boolean isPatientBirthday(final LocalDate birthDay) {

		if (birthDay == null) {
			return false;
		}

		LocalDate today = LocalDate.now();

		// On 28 February of a non-leap year, birthdays on both 28 and 29 February match, so a 29
		// February birthday still shows once a year.
		if (today.getMonth() == Month.FEBRUARY && today.getDayOfMonth() == 28 && !today.isLeapYear()) {
			return birthDay.getMonth() == Month.FEBRUARY
					&& (birthDay.getDayOfMonth() == 28 || birthDay.getDayOfMonth() == 29);
		} else {
			return (today.getMonth() == birthDay.getMonth() && today.getDayOfMonth() == birthDay.getDayOfMonth());
		}
	}

	/**
	 * Determine if a date is in the future or not.
	 *
	 * @param date a given date value
	 * @return true if the date is in the future, false otherwise
	 */
	public static boolean isFuture(final Date date) {
		// Strict instant comparison including time; a null date throws NullPointerException.
		return date.after(new Date());
	}

	/**
	 * Determine if a date is in the future or not.
	 *
	 * @param date a given date value
	 * @return true if the date is in the future, false otherwise
	 */
	public static boolean isFuture(final LocalDate date) {
		// Day-level check: today itself is not in the future.
		return date.isAfter(LocalDate.now());
	}

	/**
	 * Determine if a date is in the past or not.
	 *
	 * @param date a given date value
	 * @return true if the date is in the past,false otherwise
	 */
	public static boolean isPast(final Date date) {
		return date.before(new Date());
	}

	/**
	 * Determine if the new date given by 'between' is located between
	 *
	 * @param before the limit where the date must be after
	 * @param between the date given
	 * @param after the limit where the date must be before
	 * @return true if the date is between before and after, false otherwise
	 */
	public static boolean isBetween(final Date before, final Date between, final Date after) {
		// Both bounds are exclusive at millisecond precision, and a null bound leaves that side
		// open. With before at 09:00 and between at 09:00 of the same day the result is false.
		return (before == null || before.before(between)) && (after == null || after.after(between));
	}

	/**
	 * Determine if the new date given by 'between' is located between
	 *
	 * @param before the limit where the date must be after
	 * @param between the date given
	 * @param after the limit where the date must be before
	 * @return true if the date is between before and after, false otherwise
	 */
	public static boolean isBetweenExcludingTime(final Date before, final Date between, final Date after) {
		// Falling on the same calendar day as either bound counts as inside; otherwise the strict
		// check of isBetween applies.
		return isEqualExcludingTime(before, between) || isEqualExcludingTime(between, after)
				|| isBetween(before, between, after);
	}

	/**
	 * is equal date excluding time.
	 *
	 * @param d1
	 * @param d2
	 * @return true if two dates are equal, false otherwise.
	 */
	public static boolean isEqualExcludingTime(final Date d1, final Date d2) {
		if (d1 == null || d2 == null) {
			// Two nulls are equal, and a null against a date is not.
			return d1 == d2;
		} else {
			final Calendar c1 = Calendar.getInstance();
			c1.setTime(d1);
			final Calendar c2 = Calendar.getInstance();
			c2.setTime(d2);
			// Compares the year, month and day fields in the default zone, so times on the same
			// day compare equal.
			return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
					&& c1.get(Calendar.DATE) == c2.get(Calendar.DATE);
		}
	}

	/**
	 * <code>isLessThanExcludingTime(date1, date2)</code> returns <code>true</code>,
	 * if and only if <code>date1</code> represents a time that is before the
	 * date-part of <code>date2</code>.
	 * 
	 * @param d1 First Date
	 * @param d2 Second Date
	 * @return <code>true</code> if and only if the time part of <code>d1</code> is
	 *         truly before the (date-part of) <code>d2</code>.
	 */
	public static boolean isLessThanExcludingTime(final Date d1, final Date d2) {
		// Both dates must be non-null: removeTimePortion returns null for a null input, which
		// before cannot take.
		final Date param1 = removeTimePortion(d1);
		final Date param2 = removeTimePortion(d2);

		return param1.before(param2);
	}

	/**
	 * IsLessThanOrEqualToExcludingTime.
	 *
	 * @param d1
	 * @param d2
	 */
	public static boolean isLessThanOrEqualToExcludingTime(final Date d1, final Date d2) {
		final Date param1 = removeTimePortion(d1);
		final Date param2 = removeTimePortion(d2);
		// Both values are already at midnight, so before or same day reduces to a comparison at
		// day level.
		return param1.before(param2) || isEqualExcludingTime(param1, param2);
	}

	/**
	 * IsGreaterThanExcludingTime.
	 *
	 * @param d1 First Date
	 * @param d2 Second Date
	 */
	public static boolean isGreaterThanExcludingTime(final Date d1, final Date d2) {
		// If one of the dates is null
		if (d1 == null && d2 != null) {
			return false;
		}

		// Only a null d1 with a non-null d2 is handled above; a null d2 reaches after and throws.
		final Date param1 = removeTimePortion(d1);
		final Date param2 = removeTimePortion(d2);

		return param1.after(param2);
	}

	/**
	 * IsGreaterThanExcludingTime.
	 *
	 * @param d1 First Date
	 * @param d2 Second Date
	 */
	public static boolean isGreaterThanExcludingTime(final Date d1, final LocalDate d2) {
		// If one of the dates is null
		if (d1 == null && d2 != null) {
			return false;
		}
		// Converts d1 in the Brussels zone, unlike the Date overload, which truncates in the
		// default zone.
		return toLocalDate(d1).isAfter(d2);

	}

	/**
	 * IsGreaterThanOrEqualToExcludingTime.
	 *
	 * @param d1 First Date
	 * @param d2 Second Date
	 */
	public static boolean isGreaterThanOrEqualToExcludingTime(final Date d1, final Date d2) {

		// If one of the dates is null
		if (d1 == null && d2 != null) {
			return false;
		}

		final Date param1 = removeTimePortion(d1);
		final Date param2 = removeTimePortion(d2);

		// Both values are at midnight, so after or same day means d1's day is not earlier than
		// d2's.
		return param1.after(param2) || isEqualExcludingTime(param1, param2);
	}

	/**
	 * Return the given date formatted with the given mask (dd/MM/yyyy when no
	 * mask is given).
	 *
	 * @return formatted date
	 */
	public static String getFormattedDate(final Date date, final DateMaskEnum mask) {

		if (date == null) {
			return "";
		}

		// A null mask falls back to the full DDMMYYYY mask; only a null date gives "".
		return new SimpleDateFormat(mask == null ? DateMaskEnum.DDMMYYYY.getFullMask() : mask.getFullMask())
				.format(date);
	}

	/**
	 * Return the formatted actionDate based "actionDate" and "actionDateMask" from
	 * given recordItem.
	 *
	 * @return formatted date
	 */
	public static String getFormattedActionDate(final IRecordItem recordItem) {
		// recordItem must be non-null; its action date and mask pass straight through to
		// getFormattedDate.
		return getFormattedDate(recordItem.getActionDate(), recordItem.getActionDateMask());
	}

	/**
	 * Return the formatted short date.
	 *
	 * @param date
	 * @param mask
	 * @return formatted date
	 */
	public static String getShortFormattedDate(final Date date, final DateMaskEnum mask) {
		if (date == null) {
			return "";
		}

		// Uses getDateMask instead of getFullMask and shortens the year to two digits, so
		// dd/MM/yyyy prints as dd/MM/yy, e.g. 01/08/22.
		String format = mask == null ? DD_MM_YYYY.replace("yyyy", "yy") : mask.getDateMask().replace("yyyy", "yy");
		return new SimpleDateFormat(format).format(date);
	}

	public static boolean isISO8601Date(final String date) {
		// Null gives false without touching the pattern.
		return date != null && ISO_8601_DATE_PATTERN.matcher(date).matches();
	}

	/**
	 * <p>
	 * Convert the date object to a <code>java.sql.Date</code>. If date param is
	 * instance of <code>java.sql.Date</code> then it is returned as it is. But if
	 * date param is instance of <code>java.util.Date</code> then another instance
	 * of <code>java.sql.Date</code> is created and then returned.
	 *
	 * @param date
	 * @return <code>java.sql.Date</code> object
	 */
	public static java.sql.Date toSqlDate(final Date date) {
		// A java.sql.Date is returned as the same instance. Any other Date is copied by
		// millisecond value, so date must be non-null.
		if (date instanceof java.sql.Date sqlDate) {

			return sqlDate;
		}
		return new java.sql.Date(date.getTime());
	}

	public static Date earliest(final Date date1, final Date date2) {
		if (date1 == null) {
			return date2;
		}

		if (date2 == null) {
			return date1;
		}

		// On equal instants date1 is returned.
		return date1.after(date2) ? date2 : date1;
	}

	public static Date latest(final Date date1, final Date date2) {
		if (date1 == null) {
			return date2;
		}

		if (date2 == null) {
			return date1;
		}

		// On equal instants date1 is returned, as in earliest.
		return date1.before(date2) ? date2 : date1;
	}

	/**
	 * Returns a new Calendar instance with a time set from provided Date argument.
	 *
	 * @param date
	 */
	public static Calendar toCalendar(final Date date) {
		if (date == null) {
			return null;
		}

		// The Calendar is in the default zone and lenient.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Compares given date to the supplied mask and returns a new date representing
	 * the end date for the largest unit in the mask.
	 *
	 * @param date
	 * @param dateFormat
	 */
	public static Date getEndDateForMask(final Date date, final String dateFormat) {
		// date and dateFormat must be non-null: endOfDay(null) returns null, which setTime cannot
		// take. The result always carries 23:59:59.999.
		final Calendar endDate = Calendar.getInstance();
		endDate.setTime(DateTimeUtils.endOfDay(date));
		// The lowercase letters are checked case-sensitively. With date 2022-02-10, a mask with d
		// gives 10 February, MM/yyyy gives 28 February, and yyyy gives 31 December 2022.
		if (dateFormat.contains("d")) {
			// If the mask contains a day, we return days
			return endDate.getTime();
		} else if (!dateFormat.contains("d") && dateFormat.contains("M")) {
			// Otherwise, if it contains month, we return end date month
			endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
		} else {
			// Otherwise we return end date year
			endDate.set(Calendar.MONTH, 11);
			endDate.set(Calendar.DAY_OF_MONTH, 31);
		}

		return endDate.getTime();
	}

	public static double convertAge(final double ageInYears, final int ageUnit) {
		// converts age into the requested age unit (months, weeks, etc.)
		final double age;
		// Unit 1 keeps years, 2 multiplies by 12 and 3 by 52; any other code throws. Age 1.5 with
		// unit 2 gives 18.0.
		switch (ageUnit) {
		case 1:
			age = ageInYears;
			break;
		case 2:
			age = ageInYears * 12;
			break;
		case 3:
			age = ageInYears * 52;
			break;
		default:
			throw new IllegalArgumentException("Illegal age unit type: " + ageUnit);
		}
		return age;
	}

	/**
	 * Converts a legacy Date object to its equivalent LocalDate.
	 *
	 * @param date The date object to be converted
	 * @return an equivalent LocalDate
	 */
	public static LocalDate toLocalDate(final Date date) {
		if (date != null) {
			// java.sql.Date.toInstant throws UnsupportedOperationException, so SQL dates go
			// through their own toLocalDate instead of the Brussels zone path.
			if (date instanceof java.sql.Date sqlDate) {

				return sqlDate.toLocalDate();
			}
			return LocalDate.ofInstant(date.toInstant(), timezone);
		}

		return null;
	}

	/**
	 * Converts a legacy Date object to its equivalent LocalDateTime.
	 *
	 * @param date The date object (not a java.sql.Date) to be converted
	 * @return an equivalent LocalDateTime
	 */
	public static LocalDateTime toLocalDateTime(final Date date) {
		if (date != null) {
			if (date instanceof java.sql.Date) {
				// Rejected on purpose: a java.sql.Date holds only a date, and its toInstant would
				// throw anyway.
				throw new IllegalArgumentException("java.sql.Date does not have a time component");
			}
			return LocalDateTime.ofInstant(date.toInstant(), timezone);
		}

		return null;
	}

	/**
	 * Converts a legacy Date object to its equivalent OffsetDateTime in the
	 * Europe/Brussels time zone.
	 * 
	 * @param date The date object to be converted
	 */
	public static OffsetDateTime toOffsetDateTime(final Date date) {
		if (date != null) {
			// The offset is the one Brussels has at that instant, so it is +01:00 in winter and
			// +02:00 in summer.
			return OffsetDateTime.ofInstant(date.toInstant(), timezone);
		}
		return null;
	}

	/**
	 * Formats a date with the ISO8601 format matching the given date mask.
	 *
	 * @param date
	 * @param dateMaskEnum
	 */
	public static String formatToIsoDate(final LocalDate date, final String dateMaskEnum) {

		// dateMaskEnum is a full mask string, which is mapped to the ISO pattern of the same
		// precision before formatting.
		return formatDate(date, mapDateMaskEnumToISO(dateMaskEnum));
	}

	public static Date getFirstDayOfWeek(final Date date) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Monday is made the first day of the week before DAY_OF_WEEK is set, so a Sunday belongs
		// to the week that started the Monday before. Sunday 10 March 2024 gives Monday 4 March,
		// with the time of day kept.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return calendar.getTime();
	}

	public static Date getLastDayOfWeek(final Date date) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		// With Monday as the first day, Sunday resolves to the end of the same week: Wednesday 6
		// March 2024 gives Sunday 10 March.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return calendar.getTime();
	}

	/**
	 * Checks if DateRange1 overlaps with DateRange2.
	 *
	 * @param from1
	 * @param to1
	 * @param from2
	 * @param to2
	 */
	public static boolean overlaps(Date from1, Date to1, Date from2, Date to2) {
		// A missing start or end becomes the earliest or latest possible Date, so a null side
		// leaves that range open.
		from1 = from1 != null ? from1 : new Date(Long.MIN_VALUE);
		to1 = to1 != null ? to1 : new Date(Long.MAX_VALUE);
		from2 = from2 != null ? from2 : new Date(Long.MIN_VALUE);
		to2 = to2 != null ? to2 : new Date(Long.MAX_VALUE);

		// Both ends are inclusive at day level: 1-5 March and 5-9 March overlap because they share
		// 5 March, while 1-4 March and 5-9 March do not.
		return isBeforeOrEqual(from1, to2) && isBeforeOrEqual(from2, to1);
	}

	/**
	 * Checks if DateRange1 overlaps with DateRange2.
	 *
	 * @param from1
	 * @param to1
	 * @param from2
	 * @param to2
	 */
	public static boolean overlaps(final LocalDate from1, final LocalDate to1, final LocalDate from2,
			final LocalDate to2) {
		// All four dates must be non-null, because convertToDate dereferences each of them before
		// the null handling of the Date overload is reached.
		return overlaps(convertToDate(from1), convertToDate(to1), convertToDate(from2), convertToDate(to2));
	}

	/**
	 * Returns true if date1 is truly before or equal to date2 when time part is
	 * excluded.
	 * 
	 * @param date1
	 * @param date2
	 * @return true if date1 is before or equal to date2
	 */
	public static boolean isBeforeOrEqual(final Date date1, final Date date2) {

		// Day-level comparison: 10 March at 23:00 is before or equal to 10 March at 08:00.
		return isLessThanExcludingTime(date1, date2) || isEqualExcludingTime(date1, date2);
	}

	/**
	 * Returns true if date1 is truly after or equal to date2 when time part is
	 * excluded.
	 * 
	 * @param date1
	 * @param date2
	 * @return true if date1 is after or equal to date2
	 */
	public static boolean isAfterOrEqual(final Date date1, final Date date2) {
		// True unless date1's day is strictly before date2's day.
		return !isLessThanExcludingTime(date1, date2) || isEqualExcludingTime(date1, date2);
	}

	/**
	 * Maps date Mask to ISO8601 format.
	 *
	 * @param dateFormat
	 */
	private static String mapDateMaskEnumToISO(final String dateFormat) {
		// The input is compared with each mask's full mask; a null or unknown value falls through
		// to year-only yyyy. The masks with a time give the day, as the LocalDate formatted with
		// the result holds no time.
		if (DateMaskEnum.DDMMYYYYHHMM.getFullMask().equals(dateFormat)) {
			return YYYY_MM_DD;
		} else if (DateMaskEnum.DDMMYYYYHHMMSS.getFullMask().equals(dateFormat)) {
			return YYYY_MM_DD;
		} else if (DateMaskEnum.DDMMYYYY.getFullMask().equals(dateFormat)) {
			return YYYY_MM_DD;
		} else if (DateMaskEnum.MMYYYY.getFullMask().equals(dateFormat)) {
			return YYYY_MM;
		}
		return YYYY;
	}

	/**
	 * Convert string into TemporalAccessor
	 */
	public static TemporalAccessor convertPartialDate(final String date) {
		if (StringUtils.isBlank(date)) {
			return null;
		}
		// The optional section needs both month and day, so 2021-03-05 parses as a LocalDate and
		// 2021 as a Year. 2021-03 leaves text unparsed and throws DateTimeParseException.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy[-MM-dd]");
		return formatter.parseBest(date, LocalDate::from, Year::from);
	}

	public static Date convertToDate(final String dateString) {
		// European dd/MM/yyyy is tried first and yyyy-MM-dd second; null comes back only when both
		// fail.
		Date result = DateTimeUtils.buildDateFromString(dateString);
		if (result == null) {
			try {
				result = DateTimeUtils.parseFromYyyyMmDd(dateString);
			} catch (ParseException e) {
				return null;
			}
		}
		return result;
	}

	public static Date convertToDate(final LocalDate localDate) {
		// The LocalDate becomes midnight in Brussels, so the instant can differ from default-zone
		// midnight if the JVM runs elsewhere. localDate must be non-null.
		return Date.from(localDate.atStartOfDay().atZone(timezone).toInstant());

	}

	public static Date convertToDate(final LocalDateTime localDate) {
		// The wall-clock time is read as Brussels time, and during a daylight-saving gap
		// ZonedDateTime shifts it forward.
		return Date.from(localDate.atZone(timezone).toInstant());

	}

	/**
	 * Converts a partial ISO date to a full one by filling in missing month and
	 * day with '00', e.g. '2000' becomes '2000-00-00' and '2000-05' becomes
	 * '2000-05-00'.
	 *
	 * @param isoDateString A full (2000-01-01) or partial date (2000, 2000-05)
	 * @return A date with missing month and day filled in (if required)
	 */
	public static String convertToValidFullIsoDate(final String isoDateString) {
		// The year-month form is checked before year only: 2000-05 gives 2000-05-00 and 2000 gives
		// 2000-00-00. Any other input, a full date included, is returned as is.
		if (matchesPattern(isoDateString, YEAR_MONTH_PATTERN)) {
			return isoDateString + MISSING_DATE_FIELD_PLACEHOLDER;
		} else if (matchesPattern(isoDateString, YEAR_PATTERN)) {
			return isoDateString + MISSING_DATE_FIELD_PLACEHOLDER + MISSING_DATE_FIELD_PLACEHOLDER;
		} else {
			return isoDateString;
		}
	}

	private static boolean matchesPattern(final String s, final String pattern) {
		// The regex is compiled again on every call, and a null string throws inside matcher.
		final Pattern p = Pattern.compile(pattern);
		return p.matcher(s).matches();
	}

	/**
	 * Used when comparing a date from the frontend (with no time portion) against a
	 * date from the API (e.g. load item) which may have a time portion.
	 *
	 * @param date1
	 * @param date2
	 */
	public static boolean isDifferentDate(final Date date1, final Date date2) {
		// One missing date counts as different and two missing dates as the same. A present date1
		// against a null date2 reaches isEqualExcludingTime, which returns false, so the result is
		// true. Otherwise only the calendar day matters, not the time.
		if (date1 == null && date2 != null) {
			return true;
		} else if (date1 == null && date2 == null) {
			return false;
		} else {
			return !isEqualExcludingTime(date1, date2);
		}
	}
}
