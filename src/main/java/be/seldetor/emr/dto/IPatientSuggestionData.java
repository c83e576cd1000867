/*
 * Pairs a patient with its addresses, the smallest of these patient bundles, and accepts a
 * Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable PatientSuggestionData
 */
public interface IPatientSuggestionData {

	IPatient getPatient();

	List<? extends IAddress> getAddresses();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
