/*
 * Sorts messages newest action date first; messages with equal dates are ordered by subject in
 * natural String order.
 */
package be.seldetor.emr.client.utils;

import be.seldetor.emr.common.utils.DateTimeUtils;
import be.seldetor.emr.dto.javafx.FXMessage;

import java.util.Comparator;
import java.util.Date;

public class MessageComparator implements Comparator<FXMessage> {

	@Override
	public int compare(FXMessage o1, FXMessage o2) {
		// get first the dates
		Date messageDate1 = check(o1.getActionDate());
		Date messageDate2 = check(o2.getActionDate());

		// get the subjects
		String subject1 = o1.getSubject();
		String subject2 = o2.getSubject();

		// first compare on date
		int result = messageDate1.after(messageDate2) ? -1
				: messageDate1.before(messageDate2) ? 1 : 0;
		if (result != 0) {
			return result;
		}

		// otherwise compare on subject
		return subject1.compareTo(subject2);

	}

	private Date check(final Date date) {
		return date == null ? DateTimeUtils.buildDateFromString("01/01/1900") : date;
	}

}
