/*
 * Adds one query to the generic contract: a MedicationAmount found by its Integer content.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.MedicationAmount;

public interface MedicationAmountDao extends LookupEntityDao<MedicationAmount> {

    MedicationAmount findByContent(Integer content);
}
