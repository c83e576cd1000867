/*
 * Standalone contract, not a LookupEntityDao, listing VaccinAdultPlanning entries for one
 * indication code or for a list of codes.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.VaccinAdultPlanning;

import java.util.List;

public interface VaccinAdultPlanningLookupDao {

    public List<VaccinAdultPlanning> findAllAdultPlanningForIndication(final String indicationCode);

    public List<VaccinAdultPlanning> findAllAdultPlanningForIndications(final List<String> indicationCodes);

}
