/*
 * Contact details of a sales person, namely display name, email and phone, plus visitor hooks.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

public interface ISalesContactPerson {

	String getDisplayName();

	String getEmail();

	String getPhone();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);

}
