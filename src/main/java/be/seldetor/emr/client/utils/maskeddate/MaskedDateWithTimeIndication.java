/*
 * Extends MaskedDate with a numeric time indication that is appended in parentheses to the full,
 * date and time strings. toDateStringWithoutTime is inherited unchanged, so its output never shows
 * the indication.
 */
package be.seldetor.emr.client.utils.maskeddate;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.util.Date;
import java.util.Objects;

public class MaskedDateWithTimeIndication extends MaskedDate {

	private final long timeIndication;

	public MaskedDateWithTimeIndication(final Date date, final long timeIndication, final DateMaskEnum mask) {
		super(date, mask);
		this.timeIndication = timeIndication;
	}

	public long getTimeIndication() {
		return timeIndication;
	}

	@Override
	public String toString() {
		return getTimeIndicationString(super.toString());
	}

	@Override
	public String toDateString() {
		return getTimeIndicationString(super.toDateString());
	}

	@Override
	public String toTimeString() {
		return getTimeIndicationString(super.toTimeString());
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		// super.equals compares date and mask; the class check above guarantees that the cast
		// below succeeds.
		if (!super.equals(o)) {
			return false;
		}
		final MaskedDateWithTimeIndication that = (MaskedDateWithTimeIndication) o;
		return timeIndication == that.timeIndication;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), timeIndication);
	}

	/**
	 * Appends the indication after a space, so "x" with 5 gives "x (5)". A null or empty base
	 * string, such as the empty time string of a date-only mask or the null from a null date,
	 * gives just "(5)".
	 */
	private String getTimeIndicationString(final String s) {
		return (((s != null) && !s.isEmpty()) ? (s + " ") : "") + "(" + timeIndication + ")";
	}
}
