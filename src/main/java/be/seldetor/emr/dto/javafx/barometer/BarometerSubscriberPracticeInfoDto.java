/*
 * Holds a subscriber's practice name, practice type and list of addresses as JavaFX properties for
 * form binding. The address list is kept twice: a plain backing list returned by the getter, and
 * an observable wrapper over it held in a list property. The setter swaps both together.
 */
package be.seldetor.emr.dto.javafx.barometer;

import be.seldetor.emr.common.dto.barometer.PracticeType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

public class BarometerSubscriberPracticeInfoDto {
	private final SimpleStringProperty name = new SimpleStringProperty("");

	public SimpleStringProperty nameProperty() {
		return name;
	}

	/**
	 * The type has no initial value, so getType returns null until it is set.
	 */
	private final SimpleObjectProperty<PracticeType> type = new SimpleObjectProperty<>(this, "type");

	public SimpleObjectProperty<PracticeType> typeProperty() {
		return type;
	}

	/**
	 * Edits made through the list property write through to this list, since the wrapper is a view
	 * over it rather than a copy.
	 */
	private List<BarometerSubscriberPracticeInfoAddressDto> barometerSubscriberPracticeInfoAddressesValue = new ArrayList<>();
	private final SimpleListProperty<BarometerSubscriberPracticeInfoAddressDto> barometerSubscriberPracticeInfoAddresses =
			new SimpleListProperty<>(this, "barometerSubscriberPracticeInfoAddresses",
			                         FXCollections.observableList(barometerSubscriberPracticeInfoAddressesValue));

	public SimpleListProperty<BarometerSubscriberPracticeInfoAddressDto> barometerSubscriberPracticeInfoAddressesProperty() {
		return barometerSubscriberPracticeInfoAddresses;
	}

	public String getName() {
		return name.get();
	}

	public void setName(final String name) {
		this.name.set(name);
	}

	public PracticeType getType() {
		return type.get();
	}

	public void setType(final PracticeType type) {
		this.type.set(type);
	}

	public List<BarometerSubscriberPracticeInfoAddressDto> getBarometerSubscriberPracticeInfoAddresses() {
		return barometerSubscriberPracticeInfoAddressesValue;
	}

	/**
	 * Points the backing field and the property at the caller's list, so later changes to that
	 * list show in the getter. Listeners on the property see the list replaced.
	 */
	public void setBarometerSubscriberPracticeInfoAddresses(final List<BarometerSubscriberPracticeInfoAddressDto> barometerSubscriberPracticeInfoAddresses) {
		this.barometerSubscriberPracticeInfoAddressesValue = barometerSubscriberPracticeInfoAddresses;
		this.barometerSubscriberPracticeInfoAddresses.setValue(FXCollections.observableList(barometerSubscriberPracticeInfoAddresses));
	}
}
