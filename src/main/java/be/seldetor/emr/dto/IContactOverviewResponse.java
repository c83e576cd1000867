/*
 * Contact overview result: the sub-contact items returned, plus processed and processed-local IDs
 * held in Sets, so each ID appears at most once.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;
import java.util.Set;

public interface IContactOverviewResponse {
	List<? extends ISubContactItem> getItems();

	Set<Long> getProcessedIds();

	Set<Long> getProcessedLocalIds();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
