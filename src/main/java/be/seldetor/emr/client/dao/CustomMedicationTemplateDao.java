/*
 * Custom medication template DAO with a paged, language-scoped listing filtered by search text,
 * and a title lookup in a given language.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;

import java.util.List;

public interface CustomMedicationTemplateDao extends AbstractEntityDao<FXCustomMedicationTemplate> {

    /**
     * The paging request comes before the limit here, the reverse of ContactDao's order, so keep
     * argument order in mind when calling.
     */
    List<FXCustomMedicationTemplate> findAll(String searchText,
                                             Language language,
                                             PaginatedRequest request,
                                             Integer limit);

    List<FXCustomMedicationTemplate> findByTitle(final Language language, final String title);
}
