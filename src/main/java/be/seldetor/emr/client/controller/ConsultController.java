/*
 * Form-backed controller for consult requests; callers set the patient and VISupport contact
 * information. Outcomes and eHealth failures go to ConsultControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ConsultController extends Controller, HasForm, HasListeners<ConsultControllerListener> {

    void setPatient(FXPatient patient);

    /**
     * Takes the same VISupport type as ChapterIVController.setContactInformation.
     */
    void setContactInformation(VISupport contactInformation);

}
