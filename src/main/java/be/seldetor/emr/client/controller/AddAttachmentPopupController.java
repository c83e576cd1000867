/*
 * Generic attachment popup controller for a patient, whose type parameter sets the item type its
 * listeners receive.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AddAttachmentPopupController<T> extends Controller, HasListeners<AddAttachmentPopupControllerListener<T>> {

	void setPatient(FXPatient patient);
	
}
