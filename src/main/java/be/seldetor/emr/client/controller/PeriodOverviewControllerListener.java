/*
 * Reports period edits, deletions and modifications; only the edit callback says which period.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPeriod;

public interface PeriodOverviewControllerListener {

	public void onPeriodEdit(FXPeriod fxPeriod);

	public void onPeriodDeleted();

	public void onPeriodModified();
}
