/*
 * Result of a monitoring call: the list of entries found, a license URL, and a long and a short
 * error message, all reachable by a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMedicationMonitoringResponse {

	public List<? extends IMedicationMonitoringResponseEntry> getMedicationMonitoringResponseEntries();
	public String getLicenseUrl();
	/**
	 * This error text belongs to the whole response, while each entry also carries its own error
	 * flag and message.
	 */
	public String getErrorMessage();
	public String getErrorMessageShort();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
