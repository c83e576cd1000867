/*
 * Intolerance entry with the same extra fields as the allergy entry: justification, description
 * and symptoms.
 */
package be.seldetor.emr.dto;

public interface IMedicationMonitoringIntolerance extends IMedicationMonitoringResponseEntry {

	public String getJustification();
	public String getDescription();
	public String getSymptoms();

}
