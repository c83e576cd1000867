/*
 * Input for monitoring a single medication entry against a list of other entries. The two come
 * from separate getters, and the request accepts a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMedicationMonitoringRequest {

	public IMedicationEntry getMedicationEntry();
	public List<? extends IMedicationEntry> getOtherMedicationEntries();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
