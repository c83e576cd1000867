/*
 * Declares the letter editor. It takes a letter and a patient, and records whether it was opened
 * from the contact screen. It can hide approach links and takes an OKIDOType. It refreshes and
 * saves, exposes the FXLetterDocument attachments marked for deletion, and takes a boolean through
 * setSaveAllowed. Results go to EditLetterControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.OKIDOType;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXLetterDocument;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface EditLetterController extends Controller, HasListeners<EditLetterControllerListener>, HasForm {
    void setModel(FXLetter letter);
    void setPatient(FXPatient patient);
    boolean isFromContactScreen();
    void setFromContactScreen(boolean fromContactScreen);
    void hideLinkApproaches(boolean hidden);
    void refresh();
    void save();
    void setOKIDOType(OKIDOType okidoType);
    List<FXLetterDocument> getAttachmentsToDelete();
    void setSaveAllowed(boolean patientHasSSIN);
}
