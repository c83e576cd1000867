/*
 * Contract for a Helena conclusion popup that takes one FXSubContactItem as its model and reports
 * to HelenaConclusionPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXSubContactItem;

public interface HelenaConclusionPopupController extends Controller, HasListeners<HelenaConclusionPopupControllerListener> {
	void setModel(final FXSubContactItem contactItem);
}
