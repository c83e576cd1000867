/*
 * Patient management callbacks on top of the eHealth communication ones. onCheckForOpenedPatients
 * returns a boolean for the pair of selected and initial patients; the others report an offline
 * operation, a tab selection, a record opened and a successful merge.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.enums.ExtraSubModule;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface PatientManagementControllerListener extends EHealthCommunicationControllerListener {

    boolean onCheckForOpenedPatients(FXPatient selectedFXPatient, FXPatient initialFXPatient);

    void onOperationPerformedInOfflineMode();

    void onPatientManagementTabSelected(ExtraSubModule extraSubModule);

    void onPatientRecordOpen(FXPatient fxPatient);

    void onSuccessfulPatientMerge();
}
