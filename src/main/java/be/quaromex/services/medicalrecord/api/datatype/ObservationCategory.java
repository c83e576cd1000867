/*
 * Broad category of an observation.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ObservationCategory {
	SOCIAL_HISTORY,
	VITAL_SIGNS,
	IMAGING,
	LABORATORY,
	PROCEDURE,
	SURVEY,
	EXAM,
	THERAPY,
	ACTIVITY
}
