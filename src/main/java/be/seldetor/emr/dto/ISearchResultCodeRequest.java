/*
 * Search request combining a result-code criterion, pagination settings and a start/end date
 * window; implementations dispatch to a Visitor through accept or acceptNested.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface ISearchResultCodeRequest {
    ISearchResultCode getSearchResultCode();

    PaginatedRequest getPaginatedRequest();

    Date getStartDate();

    Date getEndDate();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
