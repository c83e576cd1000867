/*
 * Sub-contact item for a contact person: description and person, therapeutic link type and end
 * date, relationship code and value, an extension date with its mask, GMR and contact person
 * types, speciality, and flags.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.GMRType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.lookup.LookupSpeciality;

import java.util.Date;

public interface IContactPerson extends ISubContactItem {
	String getDescription();

	IPerson getPerson();

	TherapeuticLinkType getTherapeuticLink();

	Date getTherapeuticLinkEndDate();

	String getRelationshipCode();

	String getRelationshipValue();

	Date getGmdExtensionDate();

	DateMaskEnum getGmdExtensionDateMask();

	GMRType getGmrType();

	ContactPersonType getContactPersonType();

	LookupSpeciality getSpeciality();

	/**
	 * Boxed Boolean, so linked-to-patient may be null, unlike the primitive foreigner flag below.
	 */
	Boolean getLinkedToPatient();

	boolean getForeigner();


	String getCbe();
}
