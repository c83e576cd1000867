/*
 * Inherits the description-based lookup operations for Profession entities and adds nothing.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.Profession;

public interface ProfessionDao extends DescriptionLookupEntityDao<Profession> {
}
