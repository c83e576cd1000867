/*
 * Helena message callbacks: send, cancel, and a health approach button click that carries the
 * FXLetter.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLetter;

public interface CreateHelenaMessageViewListener {

    void onSendHelenaMessage();

    void onCancel();

    void onHealthApproachButtonClicked(final FXLetter letter);
}
