/*
 * Coded patient record item for a physio prescription. It holds holder and prescriber persons,
 * dates each with a DateMaskEnum, session counts, treatment texts, frequency, flags, an IO status,
 * a resource UUID and links to an approach and a letter.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ApplicationType;
import be.seldetor.emr.common.enums.medical.PrescriptionStatusAtIO;
import be.seldetor.emr.common.enums.medical.RecurrenceUnitType;

import java.util.Date;
import java.util.UUID;

/**
 * JSON serializable PhysioPrescription
 */
public interface IPhysioPrescription extends ICodedPatientRecordItem {

	IPerson getHolder();

	IPerson getPrescriber();

	ApplicationType getApplicationType();

	Date getPrescriptionDate();

	DateMaskEnum getPrescriptionDateMask();

	Date getEndDate();

	DateMaskEnum getEndDateMask();

	/**
	 * Sessions is a boxed Integer and may be null, while used sessions is a primitive int, so code
	 * that compares them must handle null.
	 */
	Integer getSessions();

	int getUsedSessions();

	boolean getConsultativeExamination();

	String getPrescriberNihiiCompetence();

	String getReference();

	String getMedicalTreatment();

	Date getMedicalTreatmentDate();

	DateMaskEnum getMedicalTreatmentDateMask();

	String getProposedTreatment();

	/**
	 * The frequency value is read together with getFrequencyType, a RecurrenceUnitType.
	 */
	Integer getFrequency();

	RecurrenceUnitType getFrequencyType();

	boolean getMultipleDailySessions();

	boolean getTreatmentAtHome();

	boolean getAttested();

	Date getFirstAttestDate();

	DateMaskEnum getFirstAttestDateMask();

	Integer getExternalSessions();

	boolean getForeignerDoctor();

	PrescriptionStatusAtIO getStatusAtIO();

	UUID getResourceId();

	Long getPhysioApproachID();

	Long getLetterID();
}
