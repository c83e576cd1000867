/*
 * Response that pairs a letter with its documents, dispatched to a Visitor through accept or
 * acceptNested.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface ILetterResponse {

    ILetter getLetter();

    List<? extends ILetterDocument> getLetterDocuments();

    <T> T accept(Visitor<T> visitor);

    <T> T acceptNested(Visitor<T> visitor);

}
