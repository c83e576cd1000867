/*
 * Lookup DAO for encounter templates that adds no methods to the base contract.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.EncounterTemplate;

public interface EncounterTemplateDao extends LookupEntityDao<EncounterTemplate> {
}
