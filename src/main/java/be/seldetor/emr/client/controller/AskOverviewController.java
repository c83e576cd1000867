/*
 * Chapter IV ask overview controller bound to a patient via setPatient, with reloadOverview to
 * refresh it.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AskOverviewController extends Controller, HasListeners<AskOverviewControllerListener> {

	void setPatient(FXPatient patient);
	void reloadOverview();
}
