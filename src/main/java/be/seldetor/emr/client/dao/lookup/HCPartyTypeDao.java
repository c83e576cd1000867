/*
 * Description lookup DAO for HCPartyType entries with no extra methods.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.HCPartyType;

public interface HCPartyTypeDao extends DescriptionLookupEntityDao<HCPartyType> {
}
