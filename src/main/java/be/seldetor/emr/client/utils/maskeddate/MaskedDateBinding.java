/*
 * JavaFX binding that rebuilds a MaskedDate from an observable date and mask; subclasses override
 * computeValue to build richer values.
 */
package be.seldetor.emr.client.utils.maskeddate;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.util.Date;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.value.ObservableValue;

public class MaskedDateBinding extends ObjectBinding<MaskedDate> {

	private final ObservableValue<Date>         date;
	private final ObservableValue<DateMaskEnum> mask;

	public MaskedDateBinding(ObservableValue<Date> date, ObservableValue<DateMaskEnum> mask) {
		this.date = date;
		this.mask = mask;

		// Both sources are registered as dependencies, so a change to either invalidates the
		// cached value; computeValue reads both, so neither may be null.
		bind(date);
		bind(mask);
	}

	public ObservableValue<Date> getDate() {
		return date;
	}

	public ObservableValue<DateMaskEnum> getMask() {
		return mask;
	}

	@Override
	protected MaskedDate computeValue() {
		return new MaskedDate(this.getDate().getValue(), this.getMask().getValue());
	}
}
