/*
 * Response wrapper holding a replaceable list of posology items, with a setter that accepts a list
 * of any IPosology subtype, plus visitor hooks.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IPosologyResponse {

	List<? extends IPosology> getItems();

	void setItems(List<? extends IPosology> value);

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
