/*
 * Session and prescription counters for a physio approach, overall and on the active prescription,
 * plus a warning flag. All are primitives, so none can be null.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

/**
 * JSON serializable PhysioApproachDetails
 */
public interface IPhysioApproachDetails {

	int getMaxTreatments();

	int getCurrentTreatments();

	int getNumberOfPrescriptions();

	boolean getTreatmentsWarning();

	int getCurrentTreatmentsOnActivePrescription();

	int getMaxTreatmentsOnActivePrescription();

	int getSessionsWithoutAgreement();

	int getSessionsWithoutPrescription();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
