/*
 * Notifications from a physio prescription controller: two update signals without arguments, and a
 * request carrying the patient and prescription whose session overview should open.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioPrescription;

public interface PhysioPrescriptionControllerListener {

    void onPrescriptionsUpdated();

    void onPrescriptionStatusUpdated();

    void onOpenTarifPlusSessionOverview(FXPatient patient, FXPhysioPrescription prescription);
}
