/*
 * Controller for the absence-certificate popup, opened for a patient, a contact and the selected
 * subcontact. Its listeners use the view's listener type rather than a controller listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.AbsenceCertificatePopupViewListener;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSubContact;

public interface AbsenceCertificatePopupController extends Controller, HasListeners<AbsenceCertificatePopupViewListener> {

    void open(FXPatient patient, FXContact contact, FXSubContact selectedSubcontact);
}
