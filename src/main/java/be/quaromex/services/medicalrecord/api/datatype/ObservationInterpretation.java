/*
 * Assessment of an observation value against its reference range.
 */
package be.quaromex.services.medicalrecord.api.datatype;

public enum ObservationInterpretation {
	NORMAL,
	ABNORMAL,
	LOW,
	HIGH,
	CRITICALLY_LOW,
	CRITICALLY_HIGH
}
