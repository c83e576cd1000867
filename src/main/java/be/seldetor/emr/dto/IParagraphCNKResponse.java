/*
 * Response that carries a code string and a list of Paragraph lookup entries, and accepts a
 * Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable ParagraphCNKResponse
 */
public interface IParagraphCNKResponse {

	String getCode();

	List<Paragraph> getParagraphs();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
