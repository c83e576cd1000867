/*
 * Declares the popup for editing one lab result in a patient record. It also reports and accepts
 * the health approaches linked to it.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Collection;

public interface LabResultPopUpView extends View, HasListeners<LabResultPopUpViewListener>, PatientRecordSubView, LinkedHealthApproachesListener {
    void setPatient(FXPatient patient);

    void setModel(FXLabResult labResult);

    /**
     * Reads back the approaches the user has ticked, which the presenter can store on save.
     */
    Collection<FXHealthApproach> getSelectedHealthApproaches();

    void setRecordLanguage(Language recordLanguage);

    /**
     * Sets the approaches already linked, as opposed to the ones the user selects.
     */
    void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches);
}
