/*
 * Defines the sick-leave certificate editor in a patient record. The presenter sets the
 * FXSickLeave model, the patient and the record language. save writes the form into that sick
 * leave. Health approaches flow both ways: setLinkedHealthApproaches fills them and
 * getSelectedHealthApproaches reads the user's choice. User actions go to
 * EditAbsenceCertificateViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;
import be.seldetor.emr.dto.javafx.FXSickLeaveInhibitionEntry;

import java.util.Collection;

public interface EditAbsenceCertificateView extends View, HasListeners<EditAbsenceCertificateViewListener>, PatientRecordSubView {
    /**
     * Sets the model on the view
     * @param sickLeave The model
     */
    void setModel(final FXSickLeave sickLeave);

    /**
     * Sets the patient on the view
     * @param patient The patient
     */
    void setPatient(final FXPatient patient);

    /**
     * Returns the selected health approaches
     * @return A collection of health approaches
     */
    Collection<FXHealthApproach> getSelectedHealthApproaches();

    /**
     * Records whether the editor was opened from the contact screen, as a flag held by the view.
     */
    void setFromContactScreen(final boolean fromContactScreen);

    /**
     * Serialises the data on the view into a sick leave
     */
    void save();

    /**
     * Sets one FXSickLeaveInhibitionEntry as the "other" inhibition, passed separately from the
     * FXSickLeave model.
     */
    void setOtherInhibitionEntry(final FXSickLeaveInhibitionEntry other);

    /**
     * Shows correct language (EN, FR, NL, DE, ...) in the Absence certificate editor
     * @param language the patient record language
     */
    void setRecordLanguage(final Language language);

    /**
     * Sets the linked health approaches on the view.
     *
     * @param healthApproaches The health approaches to set on the view
     */
    void setLinkedHealthApproaches(final Collection<FXHealthApproach> healthApproaches);
}
