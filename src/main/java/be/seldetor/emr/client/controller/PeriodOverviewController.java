/*
 * Lists a patient's periods and acts on them: printing, updating one item, reacting to the edit
 * shortcut and deleting. Outcomes are reported through PeriodOverviewControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

public interface PeriodOverviewController extends Controller, HasListeners<PeriodOverviewControllerListener> {

	public void setPatient(FXPatient patient);

	void onPrintOverview();

	public void updateItem(FXPeriod fxPeriod);

	public void onEditShortcutPressed();

	public void delete();
}
