/*
 * Holds one practice address as JavaFX properties so an address editor can bind to zip/city,
 * street, number and bus. The id and creationDate stay plain fields that nothing observes. The
 * object can be built empty or filled in one step through the full constructor.
 */
package be.seldetor.emr.dto.javafx.barometer;

import be.seldetor.emr.common.dto.barometer.ZipCityDto;

import java.time.Instant;
import java.util.UUID;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class BarometerSubscriberPracticeInfoAddressDto {
	private UUID id;

	private Instant creationDate;

	/**
	 * Leaves id, creationDate and zipCity null and the three text parts as empty strings.
	 */
	public BarometerSubscriberPracticeInfoAddressDto() {
	}
	
	public BarometerSubscriberPracticeInfoAddressDto(final UUID id, final ZipCityDto zipCity,
	                                                 final String street, final String number,
	                                                 final String bus, final Instant creationDate) {
		// The property fields are declared below this constructor, but their initializers run
		// before its body, so they already exist when they are set here.
		this.id = id;
		this.zipCity.set(zipCity);
		this.street.set(street);
		this.number.set(number);
		this.bus.set(bus);
		this.creationDate = creationDate;
	}
	
	/**
	 * Holds zip and city as a single ZipCityDto reference, null until set.
	 */
	private final SimpleObjectProperty<ZipCityDto> zipCity = new SimpleObjectProperty<>(this, "zipCity");

	public SimpleObjectProperty<ZipCityDto> zipCityProperty() {
		return zipCity;
	}

	/**
	 * Text parts start as empty strings, but a null passed to a setter or the constructor is
	 * stored as null.
	 */
	private final SimpleStringProperty street = new SimpleStringProperty("");

	public SimpleStringProperty streetProperty() {
		return street;
	}

	private final SimpleStringProperty number = new SimpleStringProperty("");

	public SimpleStringProperty numberProperty() {
		return number;
	}

	private final SimpleStringProperty bus = new SimpleStringProperty("");

	public SimpleStringProperty busProperty() {
		return bus;
	}

	public UUID getId() {
		return id;
	}

	public void setId(final UUID id) {
		this.id = id;
	}

	public String getStreet() {
		return street.get();
	}

	public void setStreet(final String street) {
		this.street.set(street);
	}

	public String getNumber() {
		return number.get();
	}

	public void setNumber(final String number) {
		this.number.set(number);
	}

	public String getBus() {
		return bus.get();
	}

	public void setBus(final String bus) {
		this.bus.set(bus);
	}

	public ZipCityDto getZipCity() {
		return zipCity.get();
	}

	public void setZipCity(final ZipCityDto zipCity) {
		this.zipCity.set(zipCity);
	}

	public Instant getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(final Instant creationDate) {
		this.creationDate = creationDate;
	}
}
