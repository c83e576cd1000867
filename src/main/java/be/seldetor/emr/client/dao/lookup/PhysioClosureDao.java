/*
 * Inherits the description-based lookup operations for PhysioClosure entities and adds nothing.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.PhysioClosure;

public interface PhysioClosureDao extends DescriptionLookupEntityDao<PhysioClosure> {
}
