/*
 * Group entity with no members beyond IAbstractEntity, referenced from IMedicationTreatment.
 */
package be.seldetor.emr.dto;

public interface IMedicationTreatmentGroup extends IAbstractEntity {

	// does not have variables

}
