/*
 * Groups added documents, a verse list, included-medication and exclusion-rule strings, and
 * paragraph exclusions.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable ParagraphDataResponse
 */
public interface IParagraphDataResponse {

	/**
	 * Because of the wildcard, callers read elements as IAddedDocument but cannot add anything
	 * except null.
	 */
	List<? extends IAddedDocument> getAddedDocuments();

	IVerseList getVerseList();

	List<String> getIncludedMedications();

	List<String> getExclusionRules();

	List<? extends IParagraphExclusion> getParagraphExclusions();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
