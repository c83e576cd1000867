/*
 * Exposes only the generic lookup operations for ResultInternalCode entities, adding none.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.ResultInternalCode;

public interface ResultInternalCodeDao extends LookupEntityDao<ResultInternalCode> {

}
