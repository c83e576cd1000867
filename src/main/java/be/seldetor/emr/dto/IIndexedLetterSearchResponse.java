/*
 * Indexed search result that pairs a letter with a lab result and its entries.
 */
package be.seldetor.emr.dto;

import java.util.List;

public interface IIndexedLetterSearchResponse extends IIndexedSearchResponse {

    List<? extends ILabResultEntry> getLabResultEntries();

    ILabResult getLabResult();

    ILetter getLetter();
}
