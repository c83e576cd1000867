/*
 * Extends the description-based contract with a query listing PhysioPathologyCode entities for a
 * pathology id and language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.PhysioPathologyCode;

import java.util.List;

public interface PhysioPathologyCodeDao extends DescriptionLookupEntityDao<PhysioPathologyCode> {
    List<PhysioPathologyCode> findByPathologyId(final Long pathologyId, final Language language);
}
