/*
 * Contract for showing a patient on an external platform, with break-the-glass access.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ExternalPlatformController extends Controller, HasListeners<ExternalPlatformControllerListener> {
    void setPatient(FXPatient patient);

    void breakTheGlass();
}
