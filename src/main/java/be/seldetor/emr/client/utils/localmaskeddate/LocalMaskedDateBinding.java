/*
 * JavaFX binding whose value is a new LocalMaskedDate built from the current values of an
 * observable date and an observable mask.
 */
package be.seldetor.emr.client.utils.localmaskeddate;

import be.seldetor.emr.common.enums.DateMaskEnum;

import java.time.LocalDate;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.value.ObservableValue;

public class LocalMaskedDateBinding extends ObjectBinding<LocalMaskedDate> {

	private final ObservableValue<LocalDate>    date;
	private final ObservableValue<DateMaskEnum> mask;

	public LocalMaskedDateBinding(ObservableValue<LocalDate> date, ObservableValue<DateMaskEnum> mask) {
		this.date = date;
		this.mask = mask;
		
		// Registering both sources invalidates the cached value when either changes, so the next
		// read rebuilds it through computeValue; computeValue reads both sources, so neither may
		// be null.
		bind(date);
		bind(mask);
	}

	public ObservableValue<LocalDate> getDate() {
		return date;
	}

	public ObservableValue<DateMaskEnum> getMask() {
		return mask;
	}

	@Override
	protected LocalMaskedDate computeValue() {
		return new LocalMaskedDate(this.getDate().getValue(), this.getMask().getValue());
	}
}
