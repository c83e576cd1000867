/*
 * Response to the Pas data request, returning contact persons, parameter groups and their entries,
 * lab result entries, episodes and medication entries as separate lists.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IDiabetesPasDataResponse {
	List<? extends IContactPerson> getContactPersons();

	List<? extends IParameterGroup> getParameterGroups();

	List<? extends IParameterGroupEntry> getParameterGroupEntries();

	List<? extends ILabResultEntry> getLabResultEntries();

	List<? extends IEpisode> getEpisodes();

	List<? extends IMedicationEntry> getMedicationEntries();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
