/*
 * Description lookup DAO for coded consents that adds a description lookup by code and language
 * and a list filtered by a form-mandatory flag.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.CodedConsent;

import java.util.List;

public interface CodedConsentDao extends DescriptionLookupEntityDao<CodedConsent> {
    String getDescriptionByCodedConsent(final String code, Language language);

    List<CodedConsent> findAll(boolean formMandatory);
}
