/*
 * Two separate lists, contacts and sub-contacts, exposed together with Visitor entry points.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IContactsAndSubContacts {
	List<? extends IContact> getContacts();

	List<? extends ISubContact> getSubContacts();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
