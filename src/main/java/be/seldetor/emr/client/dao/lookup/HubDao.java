/*
 * Lookup DAO for LookupHub entities with no methods beyond the base contract.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.LookupHub;

public interface HubDao extends LookupEntityDao<LookupHub> {
}
