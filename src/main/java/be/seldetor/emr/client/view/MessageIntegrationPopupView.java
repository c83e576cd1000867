/*
 * Popup view for attaching a message to a patient. It extends PatientSearchView with the selected
 * message, the selected patient, suggested patients, a result pane and a loading mask.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface MessageIntegrationPopupView extends PatientSearchView, HasListeners<MessageIntegrationPopupViewListener> {
    void setSelectedMessage(final FXMessage message);
    void setSelectedPatient(final FXPatient patient);
    void setSuggestedPatients(List<FXPatient> patients);
    void onPatientCreate();
    void addSearchResultPane();

    void showLoadingMask();
}
