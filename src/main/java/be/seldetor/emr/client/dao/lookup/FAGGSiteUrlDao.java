/*
 * Lookup DAO that finds the FAGGSiteUrl entry for a CNK code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.FAGGSiteUrl;

public interface FAGGSiteUrlDao extends LookupEntityDao<FAGGSiteUrl> {

    FAGGSiteUrl findByCnkCode(final String cnkCode);
}
