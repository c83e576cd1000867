/*
 * Lookup DAO for specialty access entries of built-in parameter sets, listed by the single Long id
 * given to findBySpecialtyId.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.BuiltInParameterSetSpecialtyAccess;

import java.util.List;

public interface BuiltInParameterSetSpecialtyAccessDoa extends LookupEntityDao<BuiltInParameterSetSpecialtyAccess> {
    List<BuiltInParameterSetSpecialtyAccess> findBySpecialtyId(Long parameterSetId);
}
