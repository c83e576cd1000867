/*
 * Response listing the contact dates of a pregnancy, with visitor hooks returning the visitor's
 * type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface IPregnancyMomentsOfContactResponse {

	List<Date> getContactDates();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
