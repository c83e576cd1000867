/*
 * Flat journal search result: a single list of record items, with Visitor dispatch.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IJournalSearchResponse {

    List<? extends IRecordItem> getItems();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);
}
