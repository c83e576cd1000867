/*
 * Combines the editable sub-contact-item overview contract, specialised to FXPeriod, with form
 * behaviour and PeriodControllerListener registration, and adds only setPatient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;

public interface PeriodController extends SubContactItemEditableOverviewController<FXPeriod>, HasListeners<PeriodControllerListener>, HasForm {

	public void setPatient(FXPatient patient);
}
