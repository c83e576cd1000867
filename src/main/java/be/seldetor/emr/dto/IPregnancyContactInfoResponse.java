/*
 * Response for one pregnancy contact: its date and the follow-up entries for that contact, with
 * visitor hooks returning the visitor's type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.Date;
import java.util.List;

public interface IPregnancyContactInfoResponse {

	List<? extends IPregnancyFollowUpEntry> getFollowUpEntries();

	Date getContactDate();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
