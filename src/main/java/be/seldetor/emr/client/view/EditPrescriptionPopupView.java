/*
 * Contract for the prescription edit popup inside the patient record: a presenter sets the
 * FXPrescription, the patient and a language, and reads the chosen health approaches back through
 * getSelectedHealthApproaches.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.Collection;

/**
 * Besides its own listener type, the popup implements LinkedHealthApproachesListener, and
 * setLinkedHealthApproaches pushes a collection of approaches into it for display.
 */
public interface EditPrescriptionPopupView extends View, HasListeners<EditPrescriptionPopupViewListener>, PatientRecordSubView, LinkedHealthApproachesListener {

    /**
     * Set the prescription
     *
     * @param model the model to set
     */
    void setModel(FXPrescription model);

    /**
     * Set the patient
     *
     * @param model the patient
     */
    void setPatient(FXPatient model);

    /**
     * Permet de récupérer les FXHealthApproach dans la vue
     *
     * @return Liste des FXHealthApproach
     */
    public Collection<FXHealthApproach> getSelectedHealthApproaches();

    /**
     * Set the language
     *
     * @param language the language to apply
     */
    void setLanguage(Language language);

    /**
     * Set healthApproaches
     */
    void setLinkedHealthApproaches(Collection<FXHealthApproach> sortedHealthApproachesList);
}
