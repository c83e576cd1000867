/*
 * Detail entry giving a detail code, a location and a message.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IDetail {
	String getDetailCode();

	String getLocation();

	String getMessage();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
