package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

/**
 * Outcomes of the close-records popup: cancel, or close with the chosen patients.
 */
public interface ClosePatientRecordPopupControllerListener {

    void onCancel();

    /**
     * Delivers a List rather than the Set passed to setPatients.
     */
    void onClose(List<FXPatient> patients);
}
