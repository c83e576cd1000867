/*
 * One warning with its text, description and URL, traversable by a typed Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IWarning {

	public String getWarning();

	public String getDescription();
	public String getUrl();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
