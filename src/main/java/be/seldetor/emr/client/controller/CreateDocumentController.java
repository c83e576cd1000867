/*
 * Controller contract for a document creation screen that opens letters, eForms, absence
 * certificates and export documents for a patient and saves them. Callers configure it through
 * setters such as patient, action date, health approach, sub-contact, OKIDO type, pending
 * receivers and companion options. Results flow back to registered
 * CreateDocumentControllerListener instances, and the HasForm contract makes it usable as a form.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterOptions;
import be.seldetor.emr.client.view.javafx.document.CompanionLetterSnapshot;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.common.lookup.EncounterTemplateDocument;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXNewDocument;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface CreateDocumentController extends Controller, HasListeners<CreateDocumentControllerListener>, HasForm {

	void setPatient(FXPatient patient);

	boolean isFromContactScreen();

	void setFromContactScreen(boolean fromContactScreen);


	void setActionDate(Date actionDate);

	@Override
	void refresh();

	void save();

	void onDialogClosed();

	void loadExportDocument(FXHealthApproach healthApproach, final String documentTitle);

	void setOKIDOType(OKIDOType type);

	void setSaveAllowed(boolean saveAllowed);

	void setSelectedDocument(FXNewDocument fxNewDocument);

	/**
	 * Takes the language explicitly together with the encounter template document.
	 */
	void setEncounterDocumentTemplate(EncounterTemplateDocument encounterTemplateDocument, final Language language);

	void setDocumentHelenaTitle(String newDocumentHelenaTitle);

	void setHealthApproach(FXHealthApproach fxHealthApproach);

	void setModel(final FXLetter fxLetter);

	/**
	 * Height and width are ints and the patient is a primitive long id, so the caller must already
	 * know the patient's id.
	 */
	void openEFormScanner(final String url, int height, int width, final long patientId);

	void hideLinkApproaches(boolean hideLinkApproaches);

	void setSubcontact(FXSubContact fxSubContact);

	void setPatientAsDefaultReceiver(boolean patientAsDefaultReceiver);

	void setSearchKey(String searchKey);

	void openBlankLetterWithContent(final String content, Language language);

	/**
	 * Returns a boolean instead of throwing, so callers must check it to know whether the content
	 * was replaced.
	 */
	boolean replaceLetterContent(String content, Language language);

	void openPrefilledAbsenceCertificate(final AbsenceCertificateData absenceCertificateData, Language language);

	/**
	 * The Runnable lets the caller chain its own work onto opening the eForm without going through
	 * a listener.
	 */
	void openEform(String templateName, Language language, Runnable afterPrefill);

	/**
	 * Each receiver is an untyped String-to-Object map, so its keys and value types are a
	 * convention shared with the caller and are not checked by the compiler.
	 */
	void setPendingReceivers(List<Map<String, Object>> receivers);

	void setPendingCompanionOptions(CompanionLetterOptions options);

	/**
	 * Returns an Optional, so an empty result is a normal outcome that the caller must handle
	 * rather than a null.
	 */
	Optional<CompanionLetterSnapshot> openLetterSnapshot();

}
