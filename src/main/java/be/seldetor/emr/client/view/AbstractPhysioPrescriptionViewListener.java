/*
 * Callbacks from the physio prescription view to its presenter. They cover letters attached to the
 * prescription, prescriber and prescription-holder lookup, NIHII and competence edits, clinical
 * label and ICPC2 lookup, scanning, claim-complete, and saving or cancelling. Search methods
 * receive the raw query text, while the matching selection methods receive a chosen
 * FXSearchPersonResponse.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

import java.io.File;
import java.util.List;

/**
 * Extends CEBAMLinkClickListener, so implementers also receive its link-click callbacks besides
 * the prescription events below.
 */
public interface AbstractPhysioPrescriptionViewListener extends CEBAMLinkClickListener {

	/**
	 * Used to add a letter to the prescription
	 * 
	 * @param file
	 */
	void onAddLetterToPrescription(final File file);

	/**
	 * Receives the letter currently selected in the view; onLetterDelete below takes the same kind
	 * of selection.
	 */
	void onDocumentPrint(final FXLetter selectedItem);

	void onLetterDelete(final FXLetter selectedItem);

	/**
	 * Prescriber lookup is split in two: onPrescriberSearch receives the typed query and this
	 * method receives the chosen result.
	 */
	void onPrescriberSelected(FXSearchPersonResponse selected);

	void onPrescriberSearch(String query);

	void onClearSelectedPerson(boolean reset);

	void onHolderSelected(final PrescriptionHolderType selectedHolderType);

	/**
	 * The person and the new NIHII arrive together, so the implementation knows whose number
	 * changed.
	 */
	void onNihiiChanged(final FXPerson person, final String nihii);

	void onPrescriberNihiiCompetenceChanged(final String competence);

	/**
	 * Same search-then-select split as for prescribers, but for the prescription holder.
	 */
	void onHolderPersonSelected(FXSearchPersonResponse searchResult);

	void onHolderSearch(final String holderSearch);

	/**
	 * Save the prescription
	 */
	void onPhysioPrescriptionSave();

	/**
	 * Cancel the prescription
	 */
	void onCancel();

	/**
	 * Select a new thesaurus
	 */
	void onSelectThesaurus();

	/**
	 * Perform a search on a user query (CL search)
	 * 
	 * @param query
	 *            text query
	 */
	void onClinicalLabelSearch(final String query);

	/**
	 * Select an ICPC2 code
	 * 
	 * @param query
	 *            text query
	 */
	void onICPC2CodeSelection(final String query);

	/**
	 * Open associated CEBAM documents
	 * 
	 * @param associatedCEBAMDocuments
	 *            associated documents
	 */
	void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedCEBAMDocuments);

	/**
	 * Search for more results
	 * 
	 * @param workspaceName
	 *            workspace
	 */
	void onMoreResultsClicked(final String workspaceName);

	/**
	 * The user wants to scan his document
	 */
	void onOpenScanner();

	/**
	 * De-select the foreigndoctor checkbox
	 */
	void onForeigndoctorDeselected();

	/**
	 * The user decided to give a claim-complete
	 */
	void onClaimComplete();
}
