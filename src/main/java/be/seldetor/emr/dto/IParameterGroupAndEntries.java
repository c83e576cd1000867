/*
 * Bundles one IParameterGroup with a wildcard list of IParameterGroupEntry items, walkable with a
 * Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable ParameterGroupAndEntries
 **/
public interface IParameterGroupAndEntries {

	IParameterGroup getParameterGroup();

	List<? extends IParameterGroupEntry> getParameterGroupEntries();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
