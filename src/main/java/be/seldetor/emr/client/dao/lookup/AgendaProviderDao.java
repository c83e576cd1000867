/*
 * Description lookup DAO for agenda providers that adds no methods of its own.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.AgendaProvider;

public interface AgendaProviderDao extends DescriptionLookupEntityDao<AgendaProvider> {
}
