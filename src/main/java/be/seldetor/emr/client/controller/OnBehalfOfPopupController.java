/*
 * Popup controller given the list of MandateUser entries to choose from; the chosen entry comes
 * back through onCaregiverSelected on the listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.data.certificate.MandateUser;

import java.util.List;

public interface OnBehalfOfPopupController extends Controller, HasListeners<OnBehalfOfPopupControllerListener> {
    void setModel(List<MandateUser> mandateUsers);
}
