/*
 * Popup controller configured with the selected patient, health approach and enrollment, with no
 * listener list of its own.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ContactScreenPopupController extends Controller {
    void setPatient(FXPatient selectedPatient);

    void setHealthApproach(FXHealthApproach selectedHealthApproach);

    void setEnrollment(FXEnrollment enrollment);
}
