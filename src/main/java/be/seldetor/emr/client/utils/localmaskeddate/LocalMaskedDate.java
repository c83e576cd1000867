/*
 * Pairs a LocalDate with a DateMaskEnum saying how precisely the date is known, and renders it as
 * text with that mask's date pattern through DateTimeUtils.formatDate. Instances are immutable,
 * and equality and hashing use both fields, so the same day under two masks gives two distinct
 * values.
 */
package be.seldetor.emr.client.utils.localmaskeddate;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.utils.DateTimeUtils;

import java.time.LocalDate;
import java.util.Objects;

public class LocalMaskedDate {

	private final LocalDate   date;
	private final DateMaskEnum mask;

	public LocalMaskedDate(final LocalDate date, final DateMaskEnum mask) {
		this.date = date;
		this.mask = mask;
	}

	public LocalDate getDate() {
		return date;
	}

	public DateMaskEnum getMask() {
		return mask;
	}

	@Override
	public String toString() {
		return toDateString();
	}

	public String toDateString() {
		if (date == null) {
			return null;
		}
		// A null mask falls back to the DDMMYYYY date pattern; a null date has already returned
		// null above, so toString can also return null.
		String notNullMask = getMask() == null ? DateMaskEnum.DDMMYYYY.getDateMask() : mask.getDateMask();
		
		return DateTimeUtils.formatDate(date, notNullMask);
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final LocalMaskedDate that = (LocalMaskedDate) o;
		return Objects.equals(date, that.date) && mask == that.mask;
	}

	@Override
	public int hashCode() {
		return Objects.hash(date, mask);
	}
}
