/*
 * E-form browser events: a letter was created, cancelled or sent with a print flag, loading
 * started or ended, or an error occurred.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;

public interface EFormBrowserControllerListener {
    void onLetterCreated(FXLetter letter);
    void onCancel();

    void onEformDocumentSend(FXLetter subContact, boolean print);

    void onEformsLoading();
    void onEformsLoadingDone();
    void onEformError();
}
