/*
 * Declares an editable overview controller typed on FXTreatment that also exposes a form, with
 * setters for the patient and a revision-data-loaded flag.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;

public interface TreatmentController extends SubContactItemEditableOverviewController<FXTreatment>,
        HasListeners<TreatmentControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    void setRevisionDataLoaded(boolean revisionDataLoaded);

    /**
     * Unlike the setters, this method receives an event: the FXTreatment to edit.
     */
    void onTreatmentEdit(FXTreatment treatment);
}
