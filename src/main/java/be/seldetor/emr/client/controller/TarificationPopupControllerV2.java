/*
 * Declares a V2 tarification popup controller that takes an FXPatient instead of a contact and has
 * listeners with only a close callback.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface TarificationPopupControllerV2 extends Controller, HasListeners<TarificationPopupControllerListenerV2> {
    void setPatient(FXPatient patient);
}
