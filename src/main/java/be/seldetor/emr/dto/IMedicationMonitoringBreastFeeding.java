/*
 * Breastfeeding monitoring entry that adds a justification string and a classification string to
 * the shared entry fields.
 */
package be.seldetor.emr.dto;

public interface IMedicationMonitoringBreastFeeding extends IMedicationMonitoringResponseEntry {

	public String getJustification();
	public String getClassification();

}
