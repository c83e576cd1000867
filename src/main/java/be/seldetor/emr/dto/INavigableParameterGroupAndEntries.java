/*
 * One parameter group with its entries, plus previous and next flags for stepping through groups.
 * Both flags are primitive booleans.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface INavigableParameterGroupAndEntries {

	public boolean getHasPrevious();
	public boolean getHasNext();
	public IParameterGroupAndEntries getParameterGroupAndEntries();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
