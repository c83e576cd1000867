/*
 * Callbacks for the GMR popup: cancelled, created with an FXGMRResponse, or failed with an
 * EHealthCommunicationException that is handed to the listener as an argument.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.dto.javafx.FXGMRResponse;

public interface CreateGMRPopupControllerListener {

	void onCancel();

	void onGMRCreated(FXGMRResponse fxGMRResponse);

	void onEHealthCommunicationException(EHealthCommunicationException exception);
}
