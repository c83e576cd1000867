/*
 * Declares LookupLanguage queries: two listing methods, for record languages and for languages,
 * and a lookup by ISO2 code.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.lookup.LookupLanguage;

import java.util.List;

public interface LookupLanguageDao extends LookupEntityDao<LookupLanguage> {
    List<LookupLanguage> findRecordLanguages();

    List<LookupLanguage> findLanguages();

    LookupLanguage findByISO2Code(final String iso2Code);
}
