/*
 * Adds a lookup returning a LookupSpeciality code String by id.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.LookupSpeciality;

public interface SpecialityDao extends DescriptionLookupEntityDao<LookupSpeciality> {
    String findCodeById(Long id);
}
