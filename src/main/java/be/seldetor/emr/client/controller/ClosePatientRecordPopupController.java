/*
 * Popup controller for closing patient records, given a Set of patients; the choice goes to
 * ClosePatientRecordPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.Set;

public interface ClosePatientRecordPopupController extends Controller, HasListeners<ClosePatientRecordPopupControllerListener> {

    /**
     * Takes a Set, so each patient appears only once.
     */
    void setPatients(final Set<FXPatient> patients);
}
