/*
 * Extends IDeprecatedMedicationEntry with free-text content and an optional template reference.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.MedicationTemplateIdType;

public interface IFreeTextMedicationEntry extends IDeprecatedMedicationEntry
{
	String getContent();
	MedicationTemplateIdType getTemplateIdType();
	/**
	 * Boxed Long, so an entry can have no template id.
	 */
	Long getTemplateId();

}
