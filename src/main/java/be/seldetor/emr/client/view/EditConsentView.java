/*
 * Defines the consent editor in a patient record. The presenter sets the patient, the FXConsent
 * model and the coded consent types. It then supplies the subtypes and specification hints for the
 * chosen type. validateForm checks the form, and save serialises it into the consent. Linked
 * health approaches are set in and read back out. User choices go to EditConsentViewListener, for
 * example through onTitleSelection.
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

public interface EditConsentView extends View, HasListeners<EditConsentViewListener>, PatientRecordSubView {

    void setPatient(final FXPatient patient);

    /**
     * Sets the model on the view
     * @param consent The model
     */
    void setModel(final FXConsent consent);

    /**
     * Supplies the coded consent types the user picks the main type from.
     */
    void setCodedConsents(final List<CodedConsent> codedConsents);

    /**
     * Supplies plain strings offered as suggestions for the consent's specification.
     */
    void setSpecificationHints(final List<String> hints);

    /**
     * Selects a consent type given as a String, so the presenter can set the choice from code.
     */
    void selectType(final String type);

    /**
     * Returns the selected health approaches
     * @return A collection of health approaches
     */
    Collection<FXHealthApproach> getSelectedHealthApproaches();

    /**
     * Validate the form
     */
    void validateForm();

    /**
     * Serialises the data on the view into a consent
     */
    void save();

    /**
     * Shows correct language (EN, FR, NL, DE, ...) in the Consent editor
     * @param language the patient record language
     */
    void setRecordLanguage(final Language language);

    /**
     * Sets the linked health approaches on the view.
     *
     * @param healthApproaches The health approaches to set on the view
     */
    void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches);

    /**
     * @param subTypes the subtypes to show under the ComboBox for the main consent type
     */
    void setCodedConsentSubTypes(final List<CodedConsentSubType> subTypes);
}
