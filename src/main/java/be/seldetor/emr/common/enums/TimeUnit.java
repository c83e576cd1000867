/*
 * Maps unit codes to time units and moves a Date by a count of a unit. fromKMehr turns a code into
 * a constant. Each constant implements the abstract two-argument addToDate, mostly by picking a
 * Calendar field and passing it to the protected three-argument helper, which does the arithmetic.
 * kmehrCode is the only per-constant state.
 */
package be.seldetor.emr.common.enums;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/*
 * <th>Unit of measure</th>
 * <th>Description</th>
 * <th>Short</th>
 * <tr><td>DAY</td><td>day</td><td>d</td></tr>
 * <tr><td>HOUR</td><td>hour</td><td>hr</td></tr>
 * <tr><td>MINUTE</td><td>minute</td><td>min</td></tr>
 * <tr><td>SECOND</td><td>second</td><td>s</td></tr>
 * <tr><td>MICROSECOND</td><td>microsecond</td><td>us</td></tr>
 * <tr><td>MILLISECOND</td><td>millisecond</td><td>ms</td></tr>
 * <tr><td>MONTH</td><td>month</td><td>mo</td></tr>
 * <tr><td>NANOSECOND</td><td>nanosecond</td><td>ns</td></tr>
 * <tr><td>WEEK</td><td>week</td><td>wk</td></tr>
 * <tr><td>YEAR</td><td>year</td><td>a</td></tr>
 */
public enum TimeUnit {
    DAY("d") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            // Calendar.add carries into larger fields, so adding 1 day to December 31 yields
            // January 1 of the next year.
            return addToDate(date, amount, Calendar.DAY_OF_YEAR);
        }
    },
    MONTH("mo") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            // Calendar.add clamps the day of month when the target month is shorter, so January 31
            // plus 1 month gives the last day of February.
            return addToDate(date, amount, Calendar.MONTH);
        }
    },
    YEAR("a") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            return addToDate(date, amount, Calendar.YEAR);
        }
    },
    WEEK("wk") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            // A week is added as 7 days, so amount 2 moves the date 14 days; 7 * amount is int
            // arithmetic and wraps for amounts above Integer.MAX_VALUE / 7.
            return addToDate(date, 7 * amount, Calendar.DAY_OF_YEAR);
        }
    },
    HOUR("hr") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            return addToDate(date, amount, Calendar.HOUR_OF_DAY);
        }
    },
    MINUTE("min") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            return addToDate(date, amount, Calendar.MINUTE);
        }
    },
    SECOND("s") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            return addToDate(date, amount, Calendar.SECOND);
        }
    },
    MILLISECOND("ms") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            return addToDate(date, amount, Calendar.MILLISECOND);
        }
    },
    MICROSECOND("us") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            return addToDate(date, amount / 1000, Calendar.MILLISECOND);
        }
    },
    NANOSECOND("ns") {
        @Override
        public Date addToDate(final Date date, final int amount) {
            return date;
        }
    };

    final String kmehrCode;

    TimeUnit(final String kmehrCode) {
        this.kmehrCode = kmehrCode;
    }

    /**
     * Returns null for null, empty or whitespace-only input and for unknown codes. Otherwise it
     * lowercases the input before comparing, so "MO" and "mo" both give MONTH.
     */
    public static TimeUnit fromKMehr(final String kmehrCode) {
        if (StringUtils.isBlank(kmehrCode)) {
            return null;
        }
        String code = kmehrCode.toLowerCase();
        for (TimeUnit timeUnit : TimeUnit.values()) {
            if (code.equals(timeUnit.getKmehrCode())) {
                return timeUnit;
            }
        }
        return null;
    }

    public String getKmehrCode() {
        return kmehrCode;
    }

    public abstract Date addToDate(final Date date, final int amount);

    /**
     * Returns null for a null date; otherwise it works on a fresh Calendar in the default time
     * zone, leaves the caller's Date untouched and returns a new Date. A negative amount moves
     * backward.
     */
    protected Date addToDate(final Date date, final int amount, final int calendarField) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }

}
