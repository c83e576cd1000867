/*
 * Inherits every description-based lookup operation for Localisation entities without adding any
 * method.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.Localisation;

public interface LocalisationDAO extends DescriptionLookupEntityDao<Localisation> {
}
