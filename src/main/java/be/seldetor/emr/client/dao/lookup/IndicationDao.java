/*
 * Declares Indication lookups: a title search scoped to a Language, and a list of strings returned
 * for a language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Indication;

import java.util.List;

public interface IndicationDao extends LookupEntityDao<Indication> {
    List<Indication> findByTitleAndLanguage(final String search, Language language);

    List<String> findByLanguage(final Language language);
}
