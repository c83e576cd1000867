/*
 * Popup that receives the set of open patients and the maximum allowed open count; its listener
 * offers close-and-open or cancel.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Set;

public interface ClosePatientRecordPopupView extends View, HasListeners<ClosePatientRecordPopupViewListener> {

    void setPatients(Set<FXPatient> patientList);

    void setMaximumOpenPatients(int maximum);
}
