/*
 * Orders MaskedDate values by date after resetting the calendar fields that their masks leave
 * unknown, with missing dates first.
 */
package be.seldetor.emr.client.utils.maskeddate;

import java.util.Calendar;
import java.util.Comparator;

public class MaskedDateComparator implements Comparator<MaskedDate> {

	@Override
	public int compare(final MaskedDate maskedDate1, final MaskedDate maskedDate2) {
		// Only the dates may be null, never the arguments; a null date sorts before any real date.
		if (maskedDate1.getDate() == null && maskedDate2.getDate() == null) {
			return 0;
		}
		if (maskedDate1.getDate() == null && maskedDate2.getDate() != null) {
			return -1;
		}
		if (maskedDate2.getDate() == null && maskedDate1.getDate() != null) {
			return 1;
		}
		final Calendar cal1 = convertToMaskedCalendar(maskedDate1);
		final Calendar cal2 = convertToMaskedCalendar(maskedDate2);
		return cal1.compareTo(cal2);
	}

	/**
	 * Builds a Calendar in the default zone from the date. The cases fall through, so a coarser
	 * mask also resets every finer field: YYYY sets the month, day, hour, minute, second and
	 * millisecond fields, and DDMMYYYYHHMM sets only seconds and milliseconds. A null mask or a finer mask keeps the value
	 * unchanged.
	 */
	private Calendar convertToMaskedCalendar(final MaskedDate maskedDate) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(maskedDate.getDate());
		if (maskedDate.getMask() != null) {
			switch (maskedDate.getMask()) {
				case YY:
				case YYYY:
					cal.set(Calendar.MONTH, Calendar.JANUARY);
					// fall through
				case MMYYYY:
					cal.set(Calendar.DAY_OF_MONTH, 1);
					// fall through
				case DDMMYYYY:
					cal.set(Calendar.HOUR_OF_DAY, 0);
					// fall through
				case DDMMYYYYHH:
					cal.set(Calendar.MINUTE, 0);
					// fall through
				case DDMMYYYYHHMM:
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					break;
				default:
					// Other masks keep the full precision
			}
		}
		return cal;
	}
}
