/*
 * A single mutable criteria string with a getter and setter, plus visitor hooks returning the
 * visitor's type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface IReimbursementCriteria {

	String getReimbCriteriaCv();

	void setReimbCriteriaCv(String value);

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
