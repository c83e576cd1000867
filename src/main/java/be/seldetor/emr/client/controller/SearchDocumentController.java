/*
 * Controller for searching a patient's documents by a key, with a cancel action and a flag for
 * being opened from the contact screen.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller
 */
public interface SearchDocumentController extends Controller, HasListeners<SearchDocumentControllerListener> {

    void setPatient(FXPatient fxPatient);

    void onCancel();

    void setSearchKey(final String key);

    void setFromContactScreen(boolean fromContactScreen);
}
