/*
 * Builds encounters from templates and prepares sub-contact data for display.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.SubContactType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.EncounterDisplayData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import javafx.beans.property.ObjectProperty;

public interface EncounterTemplateService {

	/**
	 * Creates a contact of the given type with one sub-contact of the given sub-type. The language
	 * arrives as an observable property, so the value read is whatever it holds at the time of the
	 * call.
	 */
	FXContact addEncounterWithSubEncounter(FXPatient patient, EncounterCreationData creationData, ContactType contactType,
										   SubContactType subContactType, ObjectProperty<Language> language);

	EncounterDisplayData createEncounterDisplayData(FXSubContact subContact);

}
