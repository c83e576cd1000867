/*
 * Wrapper around a list of IIO items that can be visited.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IMultiIO {

	public List<? extends IIO> getIos();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
