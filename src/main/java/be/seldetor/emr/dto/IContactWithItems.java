/*
 * Bundles one contact with its sub-contacts and sub-contact items; the health-approach creation
 * response builds on it.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

public interface IContactWithItems {
	IContact getContact();

	List<? extends ISubContact> getSubContacts();

	List<? extends ISubContactItem> getItems();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
