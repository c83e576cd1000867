/*
 * Deprecated medication entry built on the deprecated sub-contact item: use, temporality,
 * validation status, end date with mask, packages, reimbursement and prescription text, posology,
 * consult response, stop, inferred statuses and several flags.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.MedicationEntryValidationStatusType;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.medical.TemporalityType;

import java.util.Date;

public interface IDeprecatedMedicationEntry extends IDeprecatedSubContactItem {
	String getMedicationUse();

	TemporalityType getTemporality();

	MedicationEntryValidationStatusType getValidationStatus();

	Date getEndDate();

	Integer getNbrPackages();

	boolean getPrintout();

	DateMaskEnum getEndDateMask();

	String getReimbursementCode();

	String getInstructionsReimbursement();

	String getPrescriptionText();

	IPosology getActivePosology();

	String getDt();

	boolean getFinish();

	Double getNumber();

	String getPeriod();

	IChapterIVConsultResponse getActiveConsultResponse();

	IMedicationStop getActiveStop();

	/**
	 * These inferred statuses sit beside the stored getStatus inherited from the deprecated record
	 * item.
	 */
	MedicationStatusType getInferredMedicationStatus();

	StatusType getInferredStatus();

	boolean getCanPushToVitalink();

	String getGalenicForm();

	/**
	 * Boxed Boolean, so narcotic may be null, unlike the primitive flags above.
	 */
	Boolean getNarcotic();
}
