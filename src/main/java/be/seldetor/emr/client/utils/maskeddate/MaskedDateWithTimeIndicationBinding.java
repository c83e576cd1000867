/*
 * MaskedDateBinding variant that also takes an observable time indication and builds a
 * MaskedDateWithTimeIndication when one is present.
 */
package be.seldetor.emr.client.utils.maskeddate;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.util.Date;

import javafx.beans.value.ObservableValue;

public class MaskedDateWithTimeIndicationBinding extends MaskedDateBinding {

	private final ObservableValue<Long> timeIndication;

	public MaskedDateWithTimeIndicationBinding(
			final ObservableValue<Date> date,
			final ObservableValue<Long> timeIndication,
			final ObservableValue<DateMaskEnum> mask) {
		super(date, mask);
		// The time indication is read at each recomputation and, when given, is registered as a
		// dependency next to the date and mask the parent constructor registers.
		this.timeIndication = timeIndication;
		if (timeIndication != null) {
			bind(timeIndication);
		}
	}

	public ObservableValue<Long> getTimeIndication() {
		return timeIndication;
	}

	@Override
	protected MaskedDate computeValue() {
		// A null source or a null value falls back to a plain MaskedDate, so the value's class
		// varies between the two types, and a plain value never equals one with an indication.
		return timeIndication == null || timeIndication.getValue() == null ?
				super.computeValue() :
				new MaskedDateWithTimeIndication(getDate().getValue(), getTimeIndication().getValue(), getMask().getValue());
	}
}
