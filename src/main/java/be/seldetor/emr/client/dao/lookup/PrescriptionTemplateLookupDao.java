/*
 * Adds a query listing PrescriptionTemplate entities for a medication code of a given
 * MedicationTemplateCodeType, passed as atc, in a chosen Language.
 */
package be.seldetor.emr.client.dao.lookup;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.lookup.PrescriptionTemplate;

import java.util.List;

public interface PrescriptionTemplateLookupDao extends LookupEntityDao<PrescriptionTemplate> {

    List<PrescriptionTemplate> findByMedicationCode(MedicationTemplateCodeType codeType, String atc, Language language);
}
