/*
 * Callbacks from the Belrai popup: it was closed, a download produced an FXLetter, or eHealth
 * communication failed.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXLetter;

public interface BelraiPopupControllerListener {

    void onCloseBelrai();

    void onBelraiDownloaded(FXLetter letter);

    /**
     * Hands over the EHealthCommunicationException so the listener decides how to report the
     * failure.
     */
    void onEHealthCommunicationException(EHealthCommunicationException e);
}
