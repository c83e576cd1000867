/*
 * CRUD service for prescription templates that adds lookup by id, a per-language paginated list,
 * bulk deletion, and a lookup that resolves template data from a medication code.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.PaginatedRequest;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplateData;

import java.util.List;

public interface PrescriptionTemplateService extends CRUDService<FXPrescriptionTemplate> {
    FXPrescriptionTemplate findById(long id);
    List<FXPrescriptionTemplate> findAll(Language language, PaginatedRequest request);
    /**
     * The lookup is keyed by the pair of code type and code string, with language and patient also
     * passed. It returns FXPrescriptionTemplateData rather than an FXPrescriptionTemplate entity.
     */
    FXPrescriptionTemplateData findByMedicationCode(MedicationTemplateCodeType medicationTemplateCodeType,
                                                    String code, Language language, FXPatient fxPatient);

    void deleteAll(List<FXPrescriptionTemplate> fxPrescriptionTemplates);
}
