/*
 * Monitoring entry that holds a list of justification strings rather than a single one, plus a
 * description.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface IMedicationMonitoringBefore extends IMedicationMonitoringResponseEntry {

	public List<String> getJustifications();
	public String getDescription();

}
