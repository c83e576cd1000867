/*
 * Exposes only the generic lookup operations for ResultUnit entities, adding none.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.ResultUnit;

public interface ResultUnitDao extends LookupEntityDao<ResultUnit> {

}
