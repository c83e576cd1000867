/*
 * Describes the privacy management view for one patient. A presenter sets the patient, the record
 * language, the security exclusions and a PrivacyManagementViewData model. It can show a loading
 * mask while work is pending. setFromSubstitutionTab records whether the view was opened from the
 * substitution tab.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.view.data.PrivacyManagementViewData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSecurityExclusion;

import java.util.List;

/**
 * Declares addListener and removeListener itself instead of extending HasListeners, with T bounded
 * by AbstractPrivacyManagementViewListener.
 */
public interface AbstractPrivacyManagementView<T extends AbstractPrivacyManagementViewListener> extends View {

	/**
	 * Set the patient this view is for.
	 * 
	 * @param patient
	 */
	void setPatient(FXPatient patient);

	/**
	 * Shows a loading mask, indicating that the view is busy
	 */
	void showLoadingMask();

	/**
	 * Set the displayed record language
	 * 
	 * @param recordLanguage
	 */
	void setRecordLanguage(final Language recordLanguage);

	/**
	 * Sets the exclusions which are being shown in the view.
	 * 
	 * @param model
	 */
	void setExclusions(List<FXSecurityExclusion> model);

	/**
	 * Add a listener
	 * 
	 * @param listener
	 */
	void addListener(T listener);

	/**
	 * Remove a listener
	 * 
	 * @param listener
	 */
	void removeListener(T listener);

	/**
	 * If the view is being loaded from the "Substitution" tab, this is set to true.
	 * 
	 * @param fromSubstitutionTab
	 */
	void setFromSubstitutionTab(final boolean fromSubstitutionTab);

	/**
	 * Set the model of the view.
	 * 
	 * @param model
	 */
	void setModel(final PrivacyManagementViewData model);
}
