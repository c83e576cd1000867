/*
 * Standalone contract returning all VaccinIndScheme entries for a set of indication codes.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.VaccinIndScheme;

import java.util.List;
import java.util.Set;

public interface VaccinIndSchemeLookupDao {
   public List<VaccinIndScheme> findAllSchemesForIndications(final Set<String> indicationCodes);
}
