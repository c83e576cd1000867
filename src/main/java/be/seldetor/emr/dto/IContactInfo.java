/*
 * Contact summary giving first and last contact dates and an int contact count.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;

public interface IContactInfo {
	Date getLastContactDate();

	Date getFirstContactDate();

	int getContactCount();
	
	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
