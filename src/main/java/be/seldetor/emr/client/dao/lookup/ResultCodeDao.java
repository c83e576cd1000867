/*
 * Adds ResultCode queries to the description-based contract: descriptions per language, all codes
 * per language or for lab results, lookup by id list, and free-text quick search.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.ResultCode;

import java.util.List;

public interface ResultCodeDao extends DescriptionLookupEntityDao<ResultCode> {
    List<String> findAllResultCodeDescriptionsByLanguage(final Language language);

    List<ResultCode> findAll(final Language language);

    List<ResultCode> findAllForLabResults(final Language language);

    List<ResultCode> findByIds(final List<Long> resultCodeId);

    List<ResultCode> quickSearch(final String freetext);
}
