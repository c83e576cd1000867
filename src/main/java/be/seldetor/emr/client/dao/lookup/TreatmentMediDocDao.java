/*
 * Adds TreatmentMediDoc searches: a free-text description search per language with a
 * showAllResults flag, an exact description match, and a listing by category.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;

import java.util.List;

public interface TreatmentMediDocDao extends DescriptionLookupEntityDao<TreatmentMediDoc> {
    List<TreatmentMediDoc> findAllByDescription(final String freetext, final Language language, final boolean showAllResults);

    TreatmentMediDoc findByPreciseDescription(final String description, final Language language);

    List<TreatmentMediDoc> findByCategory(String category);
}
