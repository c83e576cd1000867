/*
 * Exposes only the generic lookup operations for PhysioPathology entities, with no queries of its
 * own.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.PhysioPathology;

public interface PhysioPathologyDao extends LookupEntityDao<PhysioPathology> {

}
