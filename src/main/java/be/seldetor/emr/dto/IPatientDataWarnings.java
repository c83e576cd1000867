/*
 * Carries a list of inconsistent fields as IKeyValue items and accepts a Visitor.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable PatientDataWarnings
 */
public interface IPatientDataWarnings {

	List<? extends IKeyValue> getInconsistentFields();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
