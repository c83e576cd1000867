/*
 * Adds one query finding ThesaurusParameterSetLink entities that match three code lists:
 * lifecycle, localisation and job codes.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.ThesaurusParameterSetLink;

import java.util.List;

public interface ThesaurusParameterSetLinkDao extends LookupEntityDao<ThesaurusParameterSetLink> {
    List<ThesaurusParameterSetLink> findByCodes(final List<String> lifecycleCodes, final List<String> localisationCodes, final List<String> jobCodes);
}
