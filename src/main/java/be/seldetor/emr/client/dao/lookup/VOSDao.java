/*
 * Declares VOS queries: all entries or a description search per language, each with an active
 * flag, and lookups by sets of CNK codes or VMP group ids.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VOS;

import java.util.List;
import java.util.Set;

public interface VOSDao extends LookupEntityDao<VOS> {
    List<VOS> findAll(Language language, final boolean lookForActive);

    List<VOS> findByDescription(final String description, final Language language, final boolean lookForActive);

    List<VOS> findByInnCnkCode(final Set<String> cnks);

    List<VOS> findByVMPGroupId(Set<String> vmpGroupIds);
}
