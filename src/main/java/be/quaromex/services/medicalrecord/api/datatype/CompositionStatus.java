/*
 * Fixed set of lifecycle states for a composition.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum CompositionStatus {

	PRELIMINARY,
	FINAL,
	AMENDED,
	ENTERED_IN_ERROR

}
