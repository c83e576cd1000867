/*
 * Declares the view contract for a popup editing an incoming letter. The presenter pushes in the
 * patient, the letter, the record language and the linked health approaches, and reads back the
 * approaches the user selected. The contract also serves as a patient record sub-view and as a
 * listener for linked health approaches, and events reach its registered listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.EditIncomingLetterPopUpViewListener;
import be.seldetor.emr.client.view.LinkedHealthApproachesListener;
import be.seldetor.emr.client.view.PatientRecordSubView;
import be.seldetor.emr.client.view.View;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;

public interface EditIncomingLetterPopUpView extends View, HasListeners<EditIncomingLetterPopUpViewListener>,
        PatientRecordSubView, LinkedHealthApproachesListener {

    void setPatient(FXPatient patient);

    void setModel(FXLetter letter);

    /**
     * Returns the health approaches currently chosen in the popup, which may differ from those set
     * as linked.
     */
    Collection<FXHealthApproach> getSelectedHealthApproaches();

    void setRecordLanguage(Language language);

    void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches);

}
