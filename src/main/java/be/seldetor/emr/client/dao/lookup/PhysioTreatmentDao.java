/*
 * Inherits the description-based lookup operations for PhysioTreatment entities and adds nothing.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.PhysioTreatment;

public interface PhysioTreatmentDao extends DescriptionLookupEntityDao<PhysioTreatment> {
}
