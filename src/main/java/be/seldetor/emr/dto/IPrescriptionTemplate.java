/*
 * Template for a prescription line. The medication is identified by code, code type and name, with
 * a nested posology template, conditions, instructions, route, reimbursement text, package count
 * and quantity.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.management.MedicationTemplateCodeType;
import be.seldetor.emr.common.enums.medical.TemporalityType;
import be.seldetor.emr.common.lookup.AdministrationRoute;

public interface IPrescriptionTemplate extends ITemplate {

	TemporalityType getTemporality();

	IPosologyTemplate getPosology();

	String getMedicationCode();

	MedicationTemplateCodeType getMedicationCodeType();

	String getMedicationName();

	String getBeginCondition();

	String getEndCondition();

	String getInstructionsPatient();

	/**
	 * This is a primitive boolean here, whereas IPrescriptionEntry uses a boxed Boolean for the
	 * same flag.
	 */
	boolean getSubstitutable();

	AdministrationRoute getAdministrationRoute();

	String getMedicationUse();

	String getInstructionsReimbursement();

	Integer getNbrPackages();

	String getQuantity();

}
