/*
 * Feeds a patient's contact summary pane: the patient, the approach summaries, and flags for busy
 * creation, edit mode and executed treatment. dataLoaded and refresh take no arguments, so they
 * act on state already set.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;

public interface PhysioContactSummaryController extends Controller, HasListeners<PhysioContactSummaryControllerListener> {

	public void setPatient(FXPatient patient);

	public void dataLoaded();

	public void refresh();

	public void setPhysioApproachSummaries(List<FXPhysioApproachSummary> summaries);

	public void setCreateContactBusy(boolean createContactBusy);

	public void setEditMode(boolean editMode);

	public void setExecutedTreatment(boolean executedTreatment);
}
