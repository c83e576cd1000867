/*
 * Magistral medication entry built on the deprecated base: a free-text description plus a template
 * ID and its type.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.MedicationTemplateIdType;

public interface IMagistralMedicationEntry extends IDeprecatedMedicationEntry {

    String getDescription();

    MedicationTemplateIdType getTemplateIdType();

    Long getTemplateId();

}
