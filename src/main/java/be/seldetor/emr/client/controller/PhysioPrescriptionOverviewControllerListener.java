/*
 * Callbacks from the prescription overview. The edit and extend requests carry the chosen
 * FXPhysioPrescription, two signals report updates, and the last asks to open a session overview
 * for a patient and prescription.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface PhysioPrescriptionOverviewControllerListener {

    void onPrescriptionEdit(FXPhysioPrescription selectedPhysioPrescription);

    void onPrescriptionExtend(FXPhysioPrescription prescription);

    void onPrescriptionUpdated();

    void onPrescriptionStatusUpdated();

    void onOpenTarifPlusSessionOverview(FXPatient patient, FXPhysioPrescription prescription);
}
