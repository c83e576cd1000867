/*
 * Result of a medication search, made up only of a list of medication entries and navigable by a
 * Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMedicationSearchResponse {

	public List<? extends IMedicationEntry> getMedicationEntries();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
