/*
 * Single callback that delivers the MedicationData produced through the Pss popup.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.view.javafx.medication.MedicationData;

/**
 * ControllerListener
 */
public interface PssPopupControllerListener {

    void onMedicationData(MedicationData medicationData);

}
