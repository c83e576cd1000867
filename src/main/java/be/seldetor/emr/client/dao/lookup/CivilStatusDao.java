/*
 * Description lookup DAO for civil statuses that adds a query returning every civil status.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.CivilStatus;

import java.util.List;

public interface CivilStatusDao extends DescriptionLookupEntityDao<CivilStatus> {
    List<CivilStatus> findAllCivilStatuses();
}
