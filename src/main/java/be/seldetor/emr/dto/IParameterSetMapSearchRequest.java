/*
 * Searches several parameter sets, given as a list of IDs, within a start and end date, paged by a
 * PaginatedRequest.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

/**
 * JSON serializable IParameterSetMapSearchRequest
 */
public interface IParameterSetMapSearchRequest {

	/**
	 * IParameterSetSearchRequest, by contrast, takes a single primitive long ID.
	 */
	List<Long> getParameterSetIds();

	Date getStartDate();

	Date getEndDate();

	PaginatedRequest getPaginatedRequest();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
