/*
 * Pop-up controller that is given a substitution patient and reports to
 * LinkSubstitutionPatientPopupControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface LinkSubstitutionPatientPopupController extends HasListeners<LinkSubstitutionPatientPopupControllerListener>, Controller {

    void setSubstitutionPatient(FXPatient patient);
}
