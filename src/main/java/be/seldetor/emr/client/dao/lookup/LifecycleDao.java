/*
 * Declares Lifecycle lookups on the description-based contract, mapping between codes,
 * descriptions and entities per language, with flags for case sensitivity and sorting of
 * description lists.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.Lifecycle;

import java.util.List;

public interface LifecycleDao extends DescriptionLookupEntityDao<Lifecycle> {

    List<String> findAllDescriptions(Language language, boolean sortOnDescription);

    Lifecycle findByDescription(String description, Language language, boolean caseSensitive);

    String findDescriptionByCode(String code, final Language language, final boolean caseSensitive );

    List<Lifecycle> findAllLifecycles(boolean caseSensitive);
}
