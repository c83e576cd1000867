/*
 * Entity with a ContactTemplateItemType, an int identifier, a name and a value.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.ContactTemplateItemType;

public interface IContactTemplateItem extends IAbstractEntity {
	ContactTemplateItemType getType();

	int getIdentifier();

	String getName();

	String getValue();
}
