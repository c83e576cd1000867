/*
 * Patient search result holding the matching patients plus the maximum number of results, with
 * visitor hooks.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ISearchPatientResponse {

	List<? extends ISearchPatientResponseItem> getPatients();

	int getMaxSearchResults();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
