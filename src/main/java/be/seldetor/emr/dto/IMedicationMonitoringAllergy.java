/*
 * Read-only allergy entry that adds justification, description and symptoms text to the shared
 * monitoring-entry fields.
 */
package be.seldetor.emr.dto;

public interface IMedicationMonitoringAllergy extends IMedicationMonitoringResponseEntry {

	public String getJustification();
	public String getDescription();
	public String getSymptoms();

}
