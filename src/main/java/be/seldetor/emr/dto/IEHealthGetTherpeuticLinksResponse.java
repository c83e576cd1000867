/*
 * Therapeutic-link lookup result that lists the links and the eHealth errors, with a completeness
 * flag.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IEHealthGetTherpeuticLinksResponse {
	List<? extends IEHealthTherapeuticRelationship> getTherapeuticLinks();

	List<? extends IEHealthError> getErrors();

	boolean getComplete();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
