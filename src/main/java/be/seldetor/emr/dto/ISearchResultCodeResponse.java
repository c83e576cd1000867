/*
 * Response wrapping the single result code found by a search, visitable through a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ISearchResultCodeResponse {
    ISearchResultCode getSearchResultCode();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
