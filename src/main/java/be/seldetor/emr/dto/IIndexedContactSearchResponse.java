/*
 * Indexed search result that holds one contact together with its sub-contacts and their items.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface IIndexedContactSearchResponse extends IIndexedSearchResponse {

    IContact getContact();

    List<? extends ISubContact> getSubContacts();

    List<? extends ISubContactItem> getSubContactItems();

}
