/*
 * Family history creation form contract: the presenter gives it the FXFamilyHistory model,
 * patient, relation hints, language, clinical label search results, and the selected ClinicalLabel
 * and ICPC2Code with their library documents. The view hands back its health approach and linked
 * approaches, and saving is triggered from outside.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.Collection;
import java.util.List;

public interface CreateFamilyHistoryView extends View, HasListeners<CreateFamilyHistoryViewListener>, PatientRecordSubView {

	void setModel(FXFamilyHistory addFamilyHistoryDialogModel);

	void setPatient(FXPatient patient);

	void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel);

	void setSelectedICPC2Code(ICPC2Code selectedICPC2Code);

	void setRelationHints(List<Relation> relationHints);

	/**
	 * Returns a single FXHealthApproach, which is separate from the linked collection below.
	 */
	FXHealthApproach getHealthApproach();

	void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse response);

	/**
	 * Forms a getter and setter pair with the next method, so the presenter can read back linked
	 * approaches it set earlier.
	 */
	Collection<FXHealthApproach> getLinkedHealthApproaches();

	void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);

	void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> docs);

	void save();

	void setRecordLanguage(Language recordLanguage);
}
