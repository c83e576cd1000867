package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.QualityType;

/**
 * Versioned address-book entry for a correspondent: identity and quality type, an optional
 * sub-party with its own names, quality and identifier, speciality, inline address and phone
 * fields, and flags for receiving and contact-person status.
 */
public interface IAddressBookEntry extends IVersionableEntity {

	boolean getCanReceive();

	QualityType getType();

	String getUuid();

	String getFirstName();

	String getLastName();

	String getSubFirstName();

	String getSubLastName();

	String getSubName();

	QualityType getSubQuality();

	String getSubIdentifier();

	/**
	 * Speciality is a primitive long, so it is never null; getResolvedSpeciality and
	 * getFreeTextSpeciality give textual forms next to it.
	 */
	long getSpeciality();

	String getFreeTextSpeciality();

	String getInstitutionName();

	String getStreet();

	String getStreetNumber();

	String getBox();

	String getMunicipality();

	String getZip();

	String getCountry();

	String getFixedPhone();

	String getCellphone();

	String getEmail();

	String getAdditionalInformation();

	String getResolvedSpeciality();

	String getIdentifier();

	String getIdentifierType();

	String getApplicationId();

	boolean getContactPerson();

	String getActorId();
}
