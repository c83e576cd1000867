/*
 * Consent creation form contract: the presenter supplies the FXConsent model, patient, coded
 * consents and their subtypes, specification hints, language and linked health approaches. It
 * later asks the view to validate or save, while user actions flow to a CreateConsentViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CodedConsent;
import be.seldetor.emr.common.lookup.CodedConsentSubType;
import be.seldetor.emr.dto.javafx.FXConsent;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;
import java.util.List;

public interface CreateConsentView extends View, HasListeners<CreateConsentViewListener>, PatientRecordSubView {

	void setModel(FXConsent selectedConsent);

	void setCodedConsents(List<CodedConsent> codedConsents);

	void setPatient(FXPatient patient);

	void setSpecificationHints(List<String> specificationHints);

	Collection<FXHealthApproach> getSelectedHealthApproaches();

	/**
	 * Together with save, lets a caller trigger form validation and saving on demand.
	 */
	void validateForm();

	void save();

	void setRecordLanguage(Language recordLanguage);

	void setLinkedHealthApproaches(Collection<FXHealthApproach> healthApproaches);
	
	void setCodedConsentSubTypes(final List<CodedConsentSubType> codedConsentSubTypes);
}
