/*
 * Patient events from the navigation view. Closing has two separate callbacks, one from the record
 * pane and one from the record bar, matching the two modify methods on PatientNavigationView.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface PatientNavigationViewListener {

    void onPatientSelected(FXPatient patient);

    void onPatientRemoved(FXPatient patient);

    void onPatientCloseFromRecordPane(FXPatient patient);

    void onPatientCloseFromRecordBar(FXPatient patient);

    void onChangeActivePatient(FXPatient patient);
}
