/*
 * Callbacks from the prescription details pane. They cover letters, scanner access, prescriber
 * search and selection, the NIHII number and competence, and choosing the holder type and holder
 * person.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

import java.io.File;

public interface PhysioPrescriptionDetailsPaneListener {

	void onAddLetter(File destination);

	void onDocumentPrint(FXLetter selectedLetter);
	
	void onLetterDelete(FXLetter selectedItem);

	void onPrescriberSelected(FXSearchPersonResponse selectedPerson);

	void onPrescriberSearch(String text);
	
	/**
	 * The flag tells the handler whether the prescription being cleared is an active electronic
	 * form.
	 */
	void onClearSelectedPerson(final boolean isActiveEFormPrescription);

	void onHolderSelected(PrescriptionHolderType type);

	/**
	 * Carries the holder person together with the new raw text value, before any check.
	 */
	void onNihiiChanged(FXPerson holderPerson, String value);

	void onPrescriberNihiiCompetenceChanged(String newValue);

	void onHolderPersonSelected(FXSearchPersonResponse selectedItem);

	void onHolderSearch(String newValue);

	void onOpenScanner();

	void onForeigndoctorDeselected();
}
