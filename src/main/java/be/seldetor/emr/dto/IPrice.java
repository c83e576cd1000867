/*
 * Price record with a start date and amounts held as strings, plus visitor hooks returning the
 * visitor's type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IPrice {

	Date getStartDate();

	String getPriceAmnt();

	String getReimbBasePrice();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
