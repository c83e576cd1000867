/*
 * Describes the physiotherapy prescription-entry view inside a patient record. A presenter fills
 * it with the FXPhysioPrescription model, episodes, candidate physio approaches, prescriber search
 * results, the selected clinical label and ICPC2 code, the clinical label search response, an
 * eAgreement and the minimum start date for the date picker. Four boolean setters change how the
 * screen behaves: edit mode, a fixed physio approach, a mandatory letter and the
 * extend-prescription flow. save() lets the presenter start the same save the user can trigger.
 * User actions reach listeners of type T.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.controls.model.PrescriptionHolderType;
import be.seldetor.emr.common.dto.agreement.EAgreement;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;
import be.seldetor.emr.dto.javafx.FXSearchPersonResponse;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;

import java.util.Date;
import java.util.List;

/**
 * T is unbounded here, unlike in the contact view, so the compiler does not tie registered
 * listeners to AbstractPhysioPrescriptionViewListener. loadSearchResults takes a selectFirst flag
 * along with the prescriber results.
 */
public interface AbstractPhysioPrescriptionView<T> extends View, HasListeners<T>, PatientRecordSubView {

	/**
	 * Set the model for this view
	 * 
	 * @param fxPhysioPrescription
	 */
	void setModel(FXPhysioPrescription fxPhysioPrescription);

	/**
	 * Tell the screen to save the current prescription
	 */
	void save();

	/**
	 * Set the current record language
	 * 
	 * @param recordLanguage
	 */
	void setRecordLanguage(final Language recordLanguage);

	/**
	 * Fill in the correct episodes
	 * 
	 * @param episodes
	 *            Any (new) episodes
	 */
	void setEpisodes(final List<FXEpisode> episodes);

	/**
	 * Fill in the potential physio approaches
	 * 
	 * @param physioApproaches
	 *            The physio approaches that are linked to this prescription
	 */
	void setPhysioApproaches(final List<FXPhysioApproach> physioApproaches);

	/**
	 * Loading some search results
	 * 
	 * @param results
	 * @param selectFirst
	 */
	void loadSearchResults(List<FXSearchPersonResponse> results, final boolean selectFirst);

	/**
	 * Set the selected prescription holder type
	 * 
	 * @param selectedHolderType
	 */
	void setSelectedHolderType(final PrescriptionHolderType selectedHolderType);

	/**
	 * Notifies when the prescribers (used for autocomplete) are being loaded
	 * 
	 * @param isLoadingPrescribers true if the prescribers are loading, otherwise false
	 */
	void setPrescribersLoading(final boolean isLoadingPrescribers);

	/**
	 * Sets the selected labels from the search result
	 * 
	 * @param clinicalLabel
	 */
	void setSelectedClinicalLabel(final ClinicalLabel clinicalLabel);

	/**
	 * Sets the selected Icpc2Codes from the search result
	 * 
	 * @param icpc2Code
	 */
	void setSelectedICPC2Code(final ICPC2Code icpc2Code);

	/**
	 * Set the clinical label search response
	 * 
	 * @param clinicalLabelSearchResponse
	 */
	void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse clinicalLabelSearchResponse);

	/**
	 * If this is an edit-view, then save will no longer close the view, but update it
	 * 
	 * @param isEditMode
	 */
	void setIsEditMode(final boolean isEditMode);

	/**
	 * If this physio approach is fixed (edit mode or extend prescription flow), we don't show the episodes and physio approaches
	 * 
	 * @param isFixedPhysioApproach
	 */
	void setIsFixedPhysioApproach(final boolean isFixedPhysioApproach);

	/**
	 * If a letter is mandatory, show this above the document attach button
	 * 
	 * @param isLetterMandatory
	 */
	void setIsLetterMandatory(final boolean isLetterMandatory);

	/**
	 * Set the minimum start date of the prescription for the start date date picker
	 * 
	 * @param minimumStartDate
	 *            new minimum start date
	 */
	void setMinimumStartDate(Date minimumStartDate);

	/**
	 * Set the eAgreement for this instance
	 * 
	 * @param eAgreement
	 */
	void setEAgreement(EAgreement eAgreement);

	/**
	 * Change the flow that will be used
	 * 
	 * @param isExtendPrescriptionFlow if we are extending an existing prescription or not
	 */
	void setIsExtendPrescriptionFlow(boolean isExtendPrescriptionFlow);
}
