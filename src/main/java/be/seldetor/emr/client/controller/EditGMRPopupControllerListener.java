/*
 * Callbacks for the GMR popup: a cancellation, or the resulting FXGMRResponse.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXGMRResponse;

public interface EditGMRPopupControllerListener {
    void onCancel();
    void onGMRUpdated(FXGMRResponse gmrResponse);
}
