/*
 * Adds one lookup to the generic contract: a Periodicity found by code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.Periodicity;

public interface PeriodicityDao extends LookupEntityDao<Periodicity> {
    Periodicity findByCode(String code);
}
