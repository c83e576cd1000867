/*
 * Manages a patient's physiotherapy approaches. It is given the patient, a revision-data-loaded
 * flag, the current summaries and a selected approach, and it can reload prescriptions or open
 * creation. Events go to PhysioApproachControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;

public interface PhysioApproachController extends Controller, HasListeners<PhysioApproachControllerListener> {
	
	public void setPatient(FXPatient patient);

	/**
	 * A setter rather than a query, so the owner must push the loaded state in.
	 */
	void setRevisionDataLoaded(boolean revisionDataLoaded);

	public void reloadPrescriptions();

	public void setSelectedPhysioApproach(FXPhysioApproach physioApproach);

	public void openCreate();

	public void setPhysioApproachSummaries(List<FXPhysioApproachSummary> summaries);
}
