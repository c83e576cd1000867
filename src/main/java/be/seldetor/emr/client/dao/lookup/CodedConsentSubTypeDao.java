/*
 * Description lookup DAO for coded consent subtypes with no extra methods.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.CodedConsentSubType;

public interface CodedConsentSubTypeDao extends DescriptionLookupEntityDao<CodedConsentSubType> {
}
