package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

/**
 * JSON serializable PlannedItemDataRequest
 */
public interface IPlannedItemDataRequest {
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
