/*
 * Medication template with source, content, MedicationTemplateType, reimbursement code, quantity
 * stored as text, access-to entries and the IDs of linked indications.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.MedicationTemplateType;

import java.util.List;

public interface ICustomMedicationTemplate extends ITemplate {
	String getSource();

	String getContent();

	List<? extends ICustomMedicationTemplateAccessTo> getMedicationTemplateAccessTos();

	String getReimbursementCode();

	String getQuantity();

	MedicationTemplateType getType();

	List<Long> getIndicationsIDs();
}
