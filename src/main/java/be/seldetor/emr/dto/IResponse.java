/*
 * Minimal response contract that exposes only the visitor hooks, each returning the visitor's
 * result type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IResponse {

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
