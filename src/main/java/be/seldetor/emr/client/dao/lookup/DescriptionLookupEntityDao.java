/*
 * Base contract for lookup DAOs whose entities carry descriptions per language, mapping between
 * numeric values, codes and descriptions.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.LookupEntity;

import java.util.List;

public interface DescriptionLookupEntityDao<T extends LookupEntity> extends LookupEntityDao<T> {


    List<String> findAllDescriptions(final Language language);

    /**
     * Keyed on a Long value rather than a code.
     */
    String findDescription(final Long value, final Language language);

    T findByDescription(final String desription, final Language language);

    String findDescriptionByCode(final String code, final Language language);

    /**
     * Code lookup that takes no language and returns the entity itself.
     */
    T findByCode(final String code);
}
