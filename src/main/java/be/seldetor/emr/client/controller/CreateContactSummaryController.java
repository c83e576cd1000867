/*
 * Controller contract for a contact summary view: callers push in a contact, a patient and
 * encounter template lists, switch the busy state and sub-contact creation on or off, and receive
 * sub-contact events through registered CreateContactSummaryControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface CreateContactSummaryController extends Controller, HasListeners<CreateContactSummaryControllerListener> {

	void setContact(FXContact fxContact);

	void buildSubContactButton();

	void setCreateContactBusy(boolean busy);

	boolean validateContactTypePane();

	void setAllowSubContactCreation(boolean allowSubContactCreation);

	/**
	 * Takes two separate lists, one for encounter templates and one for sub-encounter templates.
	 */
	void setEncounterTemplates(List<EncounterCreationData> encounterCreationDataList, List<EncounterCreationData> subEncounterCreationDataList);

	void hideEncounterTemplateButton(String title);

	void setPatient(FXPatient patient);

}
