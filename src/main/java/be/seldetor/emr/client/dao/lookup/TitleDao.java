/*
 * Inherits the description-based lookup operations for Title entities and adds nothing.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.Title;

public interface TitleDao extends DescriptionLookupEntityDao<Title> {
}
