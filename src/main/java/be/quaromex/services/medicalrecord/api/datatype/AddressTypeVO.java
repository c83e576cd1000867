/*
 * Postal address value object, built by Jackson with unknown JSON properties ignored. Every field
 * is an optional string, except period. Each getter wraps its field in Optional, so an unset part
 * reads as empty and never as null. equals, hashCode and toString all cover the same thirteen
 * fields.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize()
public class AddressTypeVO {

	/**
	 * use and type are free strings here; this class checks no allowed values for them.
	 */
	private String use;
	private String type;

	/**
	 * The address is split into separate parts. text, further down, can carry a free-form
	 * rendering beside these parts, and no code here keeps the two consistent.
	 */
	private String streetName;
	private String houseNumber;
	private String postBox;
	private String postalCode;
	private String city;

	private String roomNumber;

	private String country;

	private String district;
	private String state;

	private String text;
	private PeriodTypeVO period;

	/**
	 * Setters store null as given, and the getters turn null into Optional.empty().
	 */
	public Optional<String> getUse() {
		return Optional.ofNullable(use);
	}

	public void setUse(final String use) {
		this.use = use;
	}

	public Optional<String> getType() {
		return Optional.ofNullable(type);
	}

	public void setType(final String type) {
		this.type = type;
	}

	public Optional<String> getStreetName() {
		return Optional.ofNullable(streetName);
	}

	public void setStreetName(final String streetName) {
		this.streetName = streetName;
	}

	public Optional<String> getHouseNumber() {
		return Optional.ofNullable(houseNumber);
	}

	public void setHouseNumber(final String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public Optional<String> getPostBox() {
		return Optional.ofNullable(postBox);
	}

	public void setPostBox(final String postBox) {
		this.postBox = postBox;
	}

	public Optional<String> getPostalCode() {
		return Optional.ofNullable(postalCode);
	}

	public void setPostalCode(final String postalCode) {
		this.postalCode = postalCode;
	}

	public Optional<String> getCity() {
		return Optional.ofNullable(city);
	}

	public void setCity(final String city) {
		this.city = city;
	}

	public Optional<String> getRoomNumber() {
		return Optional.ofNullable(roomNumber);
	}

	/**
	 * The setter is named setRoom while the getter is getRoomNumber. Code that fills roomNumber
	 * has to call setRoom.
	 */
	public void setRoom(final String roomNumber) {
		this.roomNumber = roomNumber;
	}

	public Optional<String> getCountry() {
		return Optional.ofNullable(country);
	}

	public void setCountry(final String country) {
		this.country = country;
	}

	public Optional<String> getDistrict() {
		return Optional.ofNullable(district);
	}

	public void setDistrict(final String district) {
		this.district = district;
	}

	public Optional<String> getState() {
		return Optional.ofNullable(state);
	}

	public void setState(final String state) {
		this.state = state;
	}

	public Optional<String> getText() {
		return Optional.ofNullable(text);
	}

	public void setText(final String text) {
		this.text = text;
	}

	/**
	 * The Optional wraps the stored PeriodTypeVO instance itself, so changes to it through the
	 * getter also change this address.
	 */
	public Optional<PeriodTypeVO> getPeriod() {
		return Optional.ofNullable(period);
	}

	public void setPeriod(final PeriodTypeVO period) {
		this.period = period;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final AddressTypeVO that = (AddressTypeVO) o;
		// Two addresses are equal only when all thirteen fields match; period is compared through
		// its own equals.
		return Objects.equals(use, that.use) && Objects.equals(type, that.type) && Objects.equals(streetName, that.streetName) && Objects.equals(houseNumber, that.houseNumber) && Objects.equals(postBox, that.postBox) && Objects.equals(postalCode, that.postalCode) && Objects.equals(city, that.city) && Objects.equals(roomNumber, that.roomNumber) && Objects.equals(country, that.country) && Objects.equals(district, that.district) && Objects.equals(state, that.state) && Objects.equals(text, that.text) && Objects.equals(period, that.period);
	}

	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares, so equal addresses land in the same hash
		// bucket.
		return Objects.hash(use, type, streetName, houseNumber, postBox, postalCode, city, roomNumber, country, district, state, text, period);
	}

	@Override
	public String toString() {
		// Prints every field, unset ones included, so log output shows which parts of an address
		// are missing.
		return new ToStringBuilder(this)
				.append("use", use)
				.append("type", type)
				.append("streetName", streetName)
				.append("houseNumber", houseNumber)
				.append("postBox", postBox)
				.append("postalCode", postalCode)
				.append("city", city)
				.append("roomNumber", roomNumber)
				.append("country", country)
				.append("district", district)
				.append("state", state)
				.append("text", text)
				.append("period", period)
				.toString();
	}
}
