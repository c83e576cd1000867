/*
 * Exclusion that pairs an identifier-number string with a list of medication strings, walkable
 * with a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable ParagraphExclusion
 */
public interface IParagraphExclusion {

	String getIdentifierNum();

	List<String> getMedications();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
