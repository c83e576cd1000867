/*
 * Adds a query returning the VaccinationPlanning entities for a Language as a Set rather than a
 * List.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VaccinationPlanning;

import java.util.Set;

public interface VaccinationPlanningDao extends LookupEntityDao<VaccinationPlanning> {
    Set<VaccinationPlanning> findAllByLanguague(Language language);
}
