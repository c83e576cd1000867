/*
 * Standalone contract whose one query returns a list of VaccinDisease entries.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.VaccinDisease;

import java.util.List;

public interface VaccinDiseaseLookupDao {

    public List<VaccinDisease> lookupSchemeTemplate();
}
