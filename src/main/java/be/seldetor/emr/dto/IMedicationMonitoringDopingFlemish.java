/*
 * Flemish doping entry that adds only a description string to the shared entry fields.
 */
package be.seldetor.emr.dto;

public interface IMedicationMonitoringDopingFlemish extends IMedicationMonitoringResponseEntry {

	public String getDescription();

}
