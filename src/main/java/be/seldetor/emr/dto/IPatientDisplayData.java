/*
 * Gathers a patient with a current GMR contact person, health insurance, current insurance data
 * and addresses, walkable with a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable PatientDisplayData
 */
public interface IPatientDisplayData {

	IContactPerson getCurrentGMR();

	IPatient getPatient();

	IHealthInsurance getHealthInsurance();

	IInsuranceCurrentData getInsuranceCurrentData();

	List<? extends IAddress> getAddresses();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
