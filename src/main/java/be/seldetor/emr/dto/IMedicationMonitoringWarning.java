/*
 * Titled warning whose body is a list of paragraph strings, tagged with a
 * MedicationMonitoringCategory. Each monitoring entry holds a list of these.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMedicationMonitoringWarning {

	public String getTitle();
	public List<String> getParagraphs();
	public MedicationMonitoringCategory getCategory();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
