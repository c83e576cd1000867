/*
 * Carries a patient with record items, letter documents, current insurance data, health insurances
 * and addresses. Unlike IPatientDisplayData, it holds a list of health insurances rather than one.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable PatientRecordResponse
 */
public interface IPatientRecordResponse {

	IPatient getPatient();

	List<? extends IRecordItem> getRecordItems();

	List<? extends ILetterDocument> getLetterDocuments();

	IInsuranceCurrentData getInsuranceCurrentData();

	List<? extends IHealthInsurance> getHealthInsurances();

	List<? extends IAddress> getAddresses();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
