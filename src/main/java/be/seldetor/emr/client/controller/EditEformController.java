/*
 * Editor for an e-form stored as an FXLetter for a patient, with a getter and setter for
 * contact-screen origin. refresh and save act on it, and outcomes reach
 * EditEformControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditEformController extends Controller, HasListeners<EditEformControllerListener>, HasForm {
    void setModel(FXLetter letter);
    void setPatient(FXPatient patient);
    boolean isFromContactScreen();
    void setFromContactScreen(boolean fromContactScreen);

    @Override
    void refresh();

    void save();
}
