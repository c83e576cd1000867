/*
 * Driving-ability monitoring entry that adds one description string to the shared entry fields.
 */
package be.seldetor.emr.dto;

public interface IMedicationMonitoringDrivingAbility extends IMedicationMonitoringResponseEntry {

	public String getDescription();

}
