/*
 * Base for indexed search results, giving the requested index, the maximum index and Visitor
 * dispatch.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IIndexedSearchResponse {

    long getRequestedIndex();

    long getMaxIndex();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
