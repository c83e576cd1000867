/*
 * Declares a popup controller whose only setter takes an FXContact together with two separate
 * boolean flags, readOnly and readyForInvoicing.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContact;

public interface TarificationPopupController extends Controller, HasListeners<TarificationPopupControllerListener> {

    void setModel(FXContact model, boolean readOnly, boolean readyForInvoicing);
}
