/*
 * Callbacks from that pop-up: link using the given FXPatient, or cancellation.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface LinkSubstitutionPatientPopupControllerListener {

    void onLinkSubstitutionPatient(FXPatient patient);

    void onLinkSubstitutionPatientCancelled();

}
