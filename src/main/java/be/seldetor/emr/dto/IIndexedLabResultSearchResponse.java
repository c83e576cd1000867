/*
 * Indexed search result that holds one lab result and its entry list.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface IIndexedLabResultSearchResponse extends IIndexedSearchResponse {

    List<? extends ILabResultEntry> getLabResultEntries();

    ILabResult getLabResult();

}
