/*
 * Searches one parameter set within a date range, paged by a PaginatedRequest.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

/**
 * JSON serializable IParameterSetSearchRequest
 */
public interface IParameterSetSearchRequest {

	/**
	 * Primitive long, so it can never be null, unlike the Date getters, which can.
	 */
	long getParameterSetId();

	Date getStartDate();

	Date getEndDate();

	PaginatedRequest getPaginatedRequest();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
