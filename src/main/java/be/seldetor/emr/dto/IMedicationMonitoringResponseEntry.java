/*
 * Shared contract of every monitoring entry type in this package: a severity, the triggers and
 * warnings behind it, a revision date, an error flag with its message, and the monitored drug.
 * Subtypes such as allergy, pregnancy or interaction add only their own fields on top.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.MedicationMonitoringSeverityType;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface IMedicationMonitoringResponseEntry {

	public MedicationMonitoringSeverityType getSeverityType();
	public List<? extends IMedicationMonitoringTrigger> getTriggers();
	public List<? extends IMedicationMonitoringWarning> getWarnings();
	public Date getRevisionDate();
	/**
	 * This is a primitive boolean, so an entry is always either in error or not, with no null
	 * state.
	 */
	public boolean getError();
	public String getErrorMessage();
	public IMedicationMonitoringDrug getMonitoredDrug();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
