/*
 * Declares MedicationTemplate queries by indication title, and by a search string scoped to a
 * Language; both return lists.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.MedicationTemplate;

import java.util.List;

public interface MedicationTemplateDao extends LookupEntityDao<MedicationTemplate> {
    List<MedicationTemplate> findByIndicationTitle(final String title);
    List<MedicationTemplate> findByTitleAndLanguage(final String search, Language language);
}
