/*
 * Indexed search result that holds one sub-contact and its item list.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface IIndexedSubContactSearchResponse extends IIndexedSearchResponse {

    List<? extends ISubContactItem> getSubContactItems();

    ISubContact getSubContact();

}
