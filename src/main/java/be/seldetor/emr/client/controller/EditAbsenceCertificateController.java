/*
 * Editor for a patient's FXSickLeave absence certificate that exposes whether it was opened from
 * the contact screen. refresh is redeclared from Controller, and save reports through
 * EditAbsenceCertificateControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;

public interface EditAbsenceCertificateController extends Controller, HasListeners<EditAbsenceCertificateControllerListener>, HasForm {
    void setModel(FXSickLeave fxSickLeave);
    void setPatient(FXPatient patient);

    boolean isFromContactScreen();

    void setFromContactScreen(boolean fromContactScreen);

    @Override
    void refresh();

    void save();
}
