/*
 * Callbacks the dashboard raises to its host, on top of those inherited from
 * SubContactItemControllerListener and EHealthCommunicationControllerListener. They cover
 * selections, a separate method for each pane double-click, medication repeat, patient and task
 * updates, and requests to open prescriptions or proposals.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXAlert;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTask;

import java.util.List;

public interface DashboardControllerListener extends
                                                                     SubContactItemControllerListener,
                                                                     EHealthCommunicationControllerListener {

    void onAlertSelected(FXAlert alert);

    void onActiveMedicationSelected(FXMedicationEntry medicationEntry);

    void onMedicationPaneDoubleClick();

    void onNotePaneDoubleClick();

    void onPlannedItemUpdated();

    void onRiskPaneDoubleClick();

    void onLastContactPaneDoubleClick();

    void onPlanningPaneDoubleClick();

    void onMedicationRepeat(List<FXMedicationEntry> medications);

    void onAlertRefused();

    void onRedirectToPrivacyManagement();

    void onPatientUpdated(FXPatient patient);

    void onOpenTask(FXTask task);

    void onTaskFinished();

    void onRequestReloadRevisionData();

    void onOpenPrescription();

    /**
     * isRntnProposal is a boxed Boolean, so unlike a primitive it can be passed as null.
     */
    void onOpenProposal(FXPatient patient, Boolean isRntnProposal);
}
