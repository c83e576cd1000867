package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Tells the owner that a contact person changed or that a patient record should open.
 */
public interface ContactPersonControllerListener {
    void onContactPersonModified();

    void onOpenPatientRecord(FXPatient patient);
}
