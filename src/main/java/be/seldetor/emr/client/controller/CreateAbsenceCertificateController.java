/*
 * Form that creates an absence certificate from an FXSickLeave model for a patient in a given
 * language. It can be pre-filled, and it offers save and cancel. A flag records whether it was
 * opened from the contact screen, and the health approach links can be hidden. refresh is
 * redeclared from Controller with the same signature.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.client.view.javafx.absence.AbsenceCertificateData;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXSickLeave;

public interface CreateAbsenceCertificateController extends Controller, HasListeners<CreateAbsenceCertificateControllerListener>, HasForm {

    void setModel(FXSickLeave sickLeave);

    void setLanguage(Language language);

    void setPatient(FXPatient patient);

    boolean isFromContactScreen();

    void setFromContactScreen(boolean fromContactScreen);

    @Override
    void refresh();

    void save();

    void onCancel();

    void hideLinkApproaches(boolean hide);

    /**
     * Provides pre-fill data for the new absence certificate.
     */
    void setPrefill(AbsenceCertificateData prefill);
}
