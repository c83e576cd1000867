/*
 * Lists the values a prescription's use can take: PRESCRIPTION or SUPPORTING.
 */
package be.seldetor.emr.common.dto.agreement;

public enum PrescriptionUse {
	PRESCRIPTION,
	SUPPORTING
}
