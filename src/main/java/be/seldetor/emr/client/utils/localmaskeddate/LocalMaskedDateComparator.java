/*
 * Orders LocalMaskedDate values by date, at the precision their masks allow, with missing dates
 * first. Each date is first coarsened according to its mask so that only the known parts are
 * compared.
 */
package be.seldetor.emr.client.utils.localmaskeddate;

import java.time.LocalDate;
import java.time.Month;
import java.util.Comparator;

public class LocalMaskedDateComparator implements Comparator<LocalMaskedDate> {

	@Override
	public int compare(final LocalMaskedDate maskedDate1, final LocalMaskedDate maskedDate2) {
		// Only the dates may be null, never the arguments, since getDate is called on both; a null
		// date sorts before any real date.
		if (maskedDate1.getDate() == null && maskedDate2.getDate() == null) {
			return 0;
		}
		if (maskedDate1.getDate() == null && maskedDate2.getDate() != null) {
			return -1;
		}
		if (maskedDate2.getDate() == null && maskedDate1.getDate() != null) {
			return 1;
		}
		return convertToMaskedLocalDate(maskedDate1).compareTo(convertToMaskedLocalDate(maskedDate2));
	}

	/**
	 * Year masks move the date to the first of January, and MMYYYY moves it to the first of
	 * its month: 2020-03-17 under MMYYYY becomes 2020-03-01 and ties with 2020-03-01 under
	 * DDMMYYYY. A null mask or any other mask keeps the date unchanged.
	 */
	private LocalDate convertToMaskedLocalDate(final LocalMaskedDate maskedDate) {
		LocalDate date = maskedDate.getDate();
		if (maskedDate.getMask() != null) {
			switch (maskedDate.getMask()) {
				case YY:
				case YYYY:
					return LocalDate.of(date.getYear(), Month.JANUARY, 1);
				case MMYYYY:
					return LocalDate.of(date.getYear(), date.getMonth(), 1);
				case DDMMYYYY:
				case DDMMYYYYHH:
				case DDMMYYYYHHMM:
				case DDMMYYYYHHMMSS:
				case DDMMYYYYHHMMSSZZZZ:
					// nothing to do here, too precise
					break;
				default:
					// Other masks keep the date as is
					break;
			}
		}
		return date;
	}
}
