/*
 * Standalone contract listing VaccinScheme entries either by ageFrom, ageTo and pregnancyGW
 * values, or by indication code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.VaccinScheme;

import java.util.List;

public interface VaccinSchemeLookupDao {
    public List<VaccinScheme> findAll(final int ageFrom, final int ageTo, final int pregnancyGW);

    public List<VaccinScheme> findAll(final String indicationCode);
}
