/*
 * Exposes only the generic lookup operations for InsulineMedication entities, adding no queries.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.InsulineMedication;

public interface InsulineMedicationDao extends LookupEntityDao<InsulineMedication> {
}
