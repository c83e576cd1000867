/*
 * Monitoring entry that adds only one description string to the shared entry fields.
 */
package be.seldetor.emr.dto;

public interface IMedicationMonitoringBeware extends IMedicationMonitoringResponseEntry {

	public String getDescription();

}
