/*
 * Plain code and description pair, exposed with the usual accept and acceptNested Visitor entry
 * points.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ICodeDescription {
	String getCode();

	String getDescription();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
