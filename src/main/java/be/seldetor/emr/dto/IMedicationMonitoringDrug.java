/*
 * Drug that a monitoring entry refers to, given as a description and a type string, and open to a
 * Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IMedicationMonitoringDrug {

	public String getDescription();

	public String getType();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
