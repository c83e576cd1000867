/*
 * Import search result: the found patients as import items plus a queued count, with visitor hooks
 * returning the visitor's type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ISearchImportPatientResponse {

	List<? extends ISearchImportPatientResponseItem> getPatients();

	long getQueuedCount();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
