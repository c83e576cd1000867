/*
 * Patient record item describing a contact: type and location type, UUID, tarification session ID,
 * institution NIHII, name and campus, a resource ID and the getAiAssisted flag.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.ContactType;

import java.util.UUID;

public interface IContact extends IPatientRecordItem {
	ContactType getType();

	ContactLocationType getLocationType();

	UUID getUuid();

	String getTarificationSessionId();

	String getInstitutionNihii();

	String getCampus();

	String getInstitutionName();

	UUID getResourceId();

	boolean getAiAssisted();
}
