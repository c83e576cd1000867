/*
 * Declares a popup controller contract combining Controller, HasForm and listener registration.
 * Callers supply the FXPatient and the FXPhysioApproach it works on through two separate setters,
 * and the interface fixes no order between them.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

public interface CreatePhysioPrescriptionPopupController extends Controller, HasListeners<CreatePhysioPrescriptionPopupControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    void setPhysioApproach(FXPhysioApproach physioApproach);
}
