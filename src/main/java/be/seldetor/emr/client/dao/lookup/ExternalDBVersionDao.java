/*
 * Lookup DAO for external database version rows that returns the current BCFI and SAM2 versions.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.ExternalDBVersion;

public interface ExternalDBVersionDao extends LookupEntityDao<ExternalDBVersion> {
    ExternalDBVersion findCurrentBCFIVersion();

    ExternalDBVersion findCurrentSAM2Version();
}
