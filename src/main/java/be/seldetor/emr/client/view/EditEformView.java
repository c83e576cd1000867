/*
 * Defines the eForm letter editor in a patient record. The presenter sets the FXLetter model, the
 * patient and the record language, and save serialises the form into that letter. Linked health
 * approaches are set in, and the selected ones are read back out. The view also implements
 * LinkedHealthApproachesListener, and user actions go to EditEformViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;

public interface EditEformView extends View, HasListeners<EditEformViewListener>, PatientRecordSubView, LinkedHealthApproachesListener {
    /**
     * Sets the model on the view
     * @param letter The model
     */
    void setModel(final FXLetter letter);

    /**
     * Supplies the patient the eForm letter belongs to.
     */
    void setPatient(final FXPatient patient);

    /**
     * Returns the selected health approaches
     * @return A collection of health approaches
     */
    Collection<FXHealthApproach> getSelectedHealthApproaches();

    /**
     * Records whether the editor was opened from the contact screen.
     */
    void setFromContactScreen(final boolean fromContactScreen);

    /**
     * Serialises the data on the view into a Eform
     */
    void save();

    /**
     * Shows correct language (EN, FR, NL, DE, ...) in the Eform editor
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
