/*
 * Pairs a java.util.Date with a DateMaskEnum and formats it with SimpleDateFormat, using the
 * mask's full, date-only or time-only pattern. Every formatter returns null for a null date and
 * uses a default mask when the mask is null. Each call builds its own SimpleDateFormat, so no
 * formatter instance is shared.
 */
package be.seldetor.emr.client.utils.maskeddate;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

public class MaskedDate {

	private final Date         date;
	private final DateMaskEnum mask;

	public MaskedDate(Date date, DateMaskEnum mask) {
		this.date = date;
		this.mask = mask;
	}

	public Date getDate() {
		return date;
	}

	public DateMaskEnum getMask() {
		return mask;
	}

	@Override
	public String toString() {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat((mask == null) ? DateMaskEnum.DDMMYYYY.getFullMask() : mask.getFullMask()).format(date);
	}

	public String toDateString() {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat((mask == null) ? DateMaskEnum.DDMMYYYY.getDateMask() : mask.getDateMask()).format(date);
	}

	public String toDateStringWithoutTime() {
		if (date == null) {
			return null;
		}
		String dateMask;
		// Masks that include a time are reduced to the plain DDMMYYYY date pattern, so a
		// DDMMYYYYHHMM value prints only its day, month and year; any other mask uses its own date
		// pattern.
		if (mask == null
				|| mask == DateMaskEnum.DDMMYYYYHHMMSSZZZZ
				|| mask == DateMaskEnum.DDMMYYYYHHMMSS
				|| mask == DateMaskEnum.DDMMYYYYHHMM
				|| mask == DateMaskEnum.DDMMYYYYHH) {
			dateMask = DateMaskEnum.DDMMYYYY.getDateMask();
		} else {
			dateMask = mask.getDateMask();
		}
		return new SimpleDateFormat(dateMask).format(date);
	}

	public String toTimeString() {
		if (date == null) {
			return null;
		}
		// A mask without a time pattern gives an empty string, while a null mask uses the
		// DDMMYYYYHHMMSS time pattern.
		if ((mask != null) && (mask.getTimeMask() == null)) {
			return "";
		} else {
			return new SimpleDateFormat((mask == null) ? DateMaskEnum.DDMMYYYYHHMMSS.getTimeMask() : mask.getTimeMask()).format(date);
		}
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		// Because of the getClass check, a MaskedDate never equals a subclass instance such as
		// MaskedDateWithTimeIndication, which keeps equals symmetric.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final MaskedDate that = (MaskedDate) o;
		return Objects.equals(date, that.date) && mask == that.mask;
	}

	@Override
	public int hashCode() {
		return Objects.hash(date, mask);
	}
}
