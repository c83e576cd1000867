/*
 * Adds a lookup finding one VISupport entity by its company code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.VISupport;

public interface VISupportDao extends LookupEntityDao<VISupport> {
    VISupport findByCompanyCode(final String companyCode);
}
