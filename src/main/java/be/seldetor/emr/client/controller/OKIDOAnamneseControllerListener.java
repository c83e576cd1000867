/*
 * Adds an attachment callback carrying the added FXLetter to the shared OKIDO listener callbacks.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXLetter;

public interface OKIDOAnamneseControllerListener extends AbstractOKIDOControllerListener {

    void onAttachmentAdded(FXLetter letter);
}
