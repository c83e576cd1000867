package be.seldetor.emr.client.view;

import be.seldetor.emr.bindings.corilus.tarification.MemoCode;
import be.seldetor.emr.bindings.corilus.tarifplus.AtTheExpenseOf;
import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.common.lookup.CarePlanActivity;
import be.seldetor.emr.common.lookup.Localisation;
import be.seldetor.emr.common.lookup.PhysioPathology;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;

import java.io.File;
import java.util.List;

/**
 * Listener for the physio approach view
 */
public interface AbstractPhysioApproachViewListener extends CEBAMLinkClickListener {

	/**
	 * Save the physio approach
	 */
	void onSave();

	/**
	 * Cancel the physio approach
	 */
	void onCancelPhysioApproach();

	/**
	 * Select a thesaurus search type change
	 * 
	 * @param value
	 *            new search type value
	 */
	void onSelectThesaurus(boolean value);

	/**
	 * Perform a search on clinical labels using a free search text
	 * 
	 * @param query
	 *            new free search text
	 */
	void onClinicalLabelSearch(String query);

	/**
	 * Select an ICPC2 code
	 * 
	 * @param query
	 *            new ICPC2 code
	 * @param isFollowUp
	 *            is the ICPC2 code a followup ICPC code?
	 */
	void onICPC2CodeSelection(String query, boolean isFollowUp);

	/**
	 * Open associated library documents
	 * 
	 * @param libraryDocuments
	 *            documents to open
	 */
	void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> libraryDocuments);

	/**
	 * Perform an additional search on clinical labels
	 * 
	 * @param workspaceName
	 *            workspace
	 */
	void onMoreResultsClicked(String workspaceName);

	/**
	 * Request to select a physio pathology
	 * 
	 * @param physioPathology
	 *            physioPathology to select
	 */
	void onPathologySelected(PhysioPathology physioPathology);

	/**
	 * Select a episode
	 * 
	 * @param episode
	 *            episode to select
	 */
	void onEpisodeSelected(FXEpisode episode);

	/**
	 * Create a new episode
	 */
	void onNewEpisodeSelected();

	/**
	 * Open an existing episode
	 */
	void onExistingEpisodeSelected();

	/**
	 * Add a letter file
	 * 
	 * @param file
	 *            file to add
	 */
	void onAddLetter(File file);

	/**
	 * Print a letter
	 * 
	 * @param letter
	 *            letter to print
	 */
	void onDocumentPrint(FXLetter letter);

	/**
	 * Delete a letter
	 * 
	 * @param letter
	 *            letter to delete
	 */
	void onLetterDelete(FXLetter letter);

	/**
	 * Select a prescriber
	 * 
	 * @param prescriber
	 *            prescriber to select
	 */
	void onPrescriberSelected(FXSearchPersonResponse prescriber);

	/**
	 * Search for prescribers
	 * 
	 * @param query
	 *            query to search on
	 */
	void onPrescriberSearch(String query);

	/**
	 * Clear the selected person
	 * 
	 * @param prescriber
	 *            flag passed by the view
	 */
	void onClearSelectedPerson(boolean prescriber);

	/**
	 * Select a prescription holder type
	 * 
	 * @param prescriptionHolderType
	 *            new prescription holder type
	 */
	void onHolderSelected(PrescriptionHolderType prescriptionHolderType);

	/**
	 * Select a care plan activity
	 * 
	 * @param carePlanActivity
	 *            new care plan activity
	 */
	void onCarePlanActivitySelected(CarePlanActivity carePlanActivity);

	/**
	 * Select a NIHII for a person
	 * 
	 * @param person
	 *            person
	 * @param nihii
	 *            new NIHII
	 */
	void onNihiiChanged(FXPerson person, String nihii);

	/**
	 * Set the prescriber competence
	 * 
	 * @param competence
	 *            competence to set
	 */
	void onPrescriberNihiiCompetenceChanged(String competence);

	/**
	 * Select a prescription holder person
	 * 
	 * @param prescriptionHoldBy
	 *            prescription holder person
	 */
	void onHolderPersonSelected(FXSearchPersonResponse prescriptionHoldBy);

	/**
	 * Search for a prescription holder person
	 * 
	 * @param query
	 *            query to search on
	 */
	void onHolderSearch(String query);

	/**
	 * Expand the payment options
	 */
	void onPaymentExpand();

	/**
	 * Select a payment at the expense of
	 * 
	 * @param atTheExpenseOf
	 *            new at the expense of
	 */
	void onAtTheExpenseOfSelected(AtTheExpenseOf atTheExpenseOf);

	/**
	 * The health insurance button has been clicked
	 */
	void onHealthInsuranceButtonClicked();

	/**
	 * The localisation has been changed
	 * 
	 * @param localisation
	 *            new localisation
	 */
	void onLocalisationChanged(Localisation localisation);

	/**
	 * Open the scanner to make a scan of a prescription
	 */
	void onOpenScanner();

	/**
	 * Too many care approaches have been selected
	 */
	void onTooManyCareApproaches();

	/**
	 * De-select the foreigndoctor checkbox
	 */
	void onForeigndoctorDeselected();

	/**
	 * The co-payment percentage has been changed
	 * 
	 * @param newPercentage
	 *            the new percentage
	 */
	void onCoPaymentPercentageChanged(Integer newPercentage);

	/**
	 * Workaccident has been selected or deselected
	 * 
	 * @param isWorkAccident
	 *            new workaccident selection
	 */
	void onWorkAccidentSelected(boolean isWorkAccident);

	/**
	 * If the user wants to expand the workaccident section, this is called
	 */
	void onWorkAccidentExpanded();

	/**
	 * The user clicked on a link
	 * 
	 * @param linkValue
	 *            link value
	 */
	void onOpenPhysioPathologySituationCode(String linkValue);

	/**
	 * A memo code has been changed
	 * 
	 * @param oldMemoCode
	 *            previous memo code
	 * @param newMemoCode
	 *            new memo code
	 */
	void onMemoCodeChanged(MemoCode oldMemoCode, MemoCode newMemoCode);

	/**
	 * A memo code has been removed
	 * 
	 * @param memoCode
	 *            memo code being removed
	 */
	void onMemoCodeRemoved(MemoCode memoCode);
}
