/*
 * Callbacks that hand an EHealthCommunicationException to listeners, or request that one
 * FXMedicationEntry of a given FXPrescription be integrated.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPrescription;

public interface PrescriptionOverviewControllerListener {
    void onEHealthCommunicationException(EHealthCommunicationException e);

    void onIntegratePrescriptionRequested(FXPrescription fxPrescription, FXMedicationEntry fxMedicationEntry);
}
