/*
 * Lookup DAO for links between built-in parameter sets and codes, queried by one set id, by
 * several ids, or by several ids together with a gender.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.lookup.BuiltInParameterCodeSetLink;
import be.seldetor.emr.common.lookup.ResultCode;

import java.util.List;

public interface BuiltInParameterCodeSetLinkDao extends LookupEntityDao<BuiltInParameterCodeSetLink> {
    List<BuiltInParameterCodeSetLink> findByParameterSetID(Long id);

    List<BuiltInParameterCodeSetLink> findByParameterSetIDS(List<Long> ids);

    List<BuiltInParameterCodeSetLink> findByParameterSetIDAndGender(List<Long> ids, Gender gender);

    /**
     * Returns ResultCode objects rather than link rows, limited to the parameter sets that are
     * visible.
     */
    List<ResultCode> findAllResultCodesForVisibleParameterSets();
}
