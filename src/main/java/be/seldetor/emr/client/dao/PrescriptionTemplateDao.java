/*
 * Queries prescription templates either by a medication code, read according to its code type and
 * language, or as a language-filtered page.
 */
package be.seldetor.emr.client.dao;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;

import java.util.List;

public interface PrescriptionTemplateDao extends AbstractEntityDao<FXPrescriptionTemplate> {

    List<FXPrescriptionTemplate> findByMedicationCode(MedicationTemplateCodeType codeType, String code, Language language);

    /**
     * Takes a page request plus a separate result cap, which is boxed and so can be passed as
     * null.
     */
    List<FXPrescriptionTemplate> findAll(Language language, PaginatedRequest paginatedRequest, Integer maxResults);
}
