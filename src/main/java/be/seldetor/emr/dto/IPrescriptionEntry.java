/*
 * One line of a prescription: package count, start date, medication and posology as objects,
 * instructions and reimbursement text, temporality and route.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;

import java.util.Date;

public interface IPrescriptionEntry extends IAbstractEntity {

	Integer getNbrPackages();

	IPosology getPosology();

	Date getStartDate();

	IMedication getMedication();

	String getInstructionsPatient();

	Boolean getSubstitutable();

	AdministrationRoute getAdministrationRoute();

	String getInstructionsReimbursement();

	String getInstructionsReimbursementCode();

	String getPosologyText();

	TemporalityType getTemporality();

	/**
	 * The medication entry and posology are also exposed as IDs, alongside the getPosology object.
	 */
	Long getMedicationEntryID();

	Long getPosologyID();

}
